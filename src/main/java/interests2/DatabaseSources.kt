package interests2

import app.api.BaseFavoriteSyncApi.FavoriteType
import app.db.FavoriteTable
import app.startup.DatabaseComponent
import com.pritelor.core.model.ServiceLocator
import io.reactivex.Observable
import io.reactivex.Observer
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.rx2.asObservable
import net.sqlcipher.database.SQLiteDatabase
import storage.DatabaseProvider

/** The user database (with the favourite tables in place), for each subscriber. */
class UserDatabaseSource : Observable<DatabaseProvider>() {
    override fun subscribeActual(observer: Observer<in DatabaseProvider>) {
        Observable.fromCallable {
            DatabaseProvider.getInstance().apply {
                FavoriteType.values().forEach { addTable(FavoriteTable(it.table)) }
            }
        }.subscribe(observer)
    }
}

/** The current event's schedule database, again each time another one is opened. */
class ScheduleDatabaseSource : Observable<SQLiteDatabase>() {
    override fun subscribeActual(observer: Observer<in SQLiteDatabase>) {
        ServiceLocator.getInstance().get(DatabaseComponent::class.java).sessionState().flow()
            .mapNotNull { it?.namespace as? SQLiteDatabase }
            .asObservable()
            .subscribe(observer)
    }
}
