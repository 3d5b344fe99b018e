package db

import io.reactivex.Observable
import net.sqlcipher.database.SQLiteDatabase

/** Opens the per-user database on subscription, on the subscriber's thread. */
class DbComponentImpl : DbComponent {
    override fun database(): Observable<SQLiteDatabase> =
        Observable.fromCallable { DatabaseProvider.getInstance().open() }
}
