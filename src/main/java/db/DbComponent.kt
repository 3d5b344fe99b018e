package db

import io.reactivex.Observable
import net.sqlcipher.database.SQLiteDatabase

/** The products' access to the per-user database ([storage.DatabaseProvider]). */
interface DbComponent {
    /** Emits the open per-user database of the current profile once it is open. */
    fun database(): Observable<SQLiteDatabase>
}
