package scheduledata

import app.startup.DatabaseComponent
import com.pritelor.core.model.ServiceLocator
import io.reactivex.Observable
import io.reactivex.Observer
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.rx2.asObservable
import net.sqlcipher.database.SQLiteDatabase
import sqlite.versions2.TransactionalDatabase

/**
 * The open schedule (event) database: the current one on subscription, then each one that
 * replaces it (a download or an upgrade).
 */
class ScheduleDatabaseSource(
    private val databases: () -> Flow<TransactionalDatabase?> = {
        ServiceLocator.getInstance().get(DatabaseComponent::class.java).sessionState().flow()
    }
) : Observable<SQLiteDatabase>() {

    override fun subscribeActual(observer: Observer<in SQLiteDatabase>) {
        databases()
            .mapNotNull { it?.namespace as? SQLiteDatabase }
            .asObservable()
            .subscribe(observer)
    }
}
