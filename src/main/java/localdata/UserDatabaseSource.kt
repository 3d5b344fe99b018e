package localdata

import app.api.AccountManager
import events.EventBus
import io.reactivex.Observable
import io.reactivex.Observer
import net.sqlcipher.database.SQLiteDatabase
import org.greenrobot.eventbus.Subscribe
import storage.DatabaseProvider

/**
 * The per-user database: one item on subscription and one after each login or logout, when the
 * database belongs to another profile.
 */
class UserDatabaseSource(
    private val provider: () -> DatabaseProvider = { DatabaseProvider.getInstance() }
) : Observable<UserDatabaseSource.UserDatabase>() {

    override fun subscribeActual(observer: Observer<in UserDatabase>) {
        create<UserDatabase> { emitter ->
            val listener = SessionListener { emitter.onNext(UserDatabase(provider())) }
            EventBus.register(listener)
            emitter.setCancellable { EventBus.unregister(listener) }
            emitter.onNext(UserDatabase(provider()))
        }.subscribe(observer)
    }

    /** The user database; reading [database] opens the current profile's on the reading thread. */
    class UserDatabase(private val provider: DatabaseProvider) {
        val database: SQLiteDatabase get() = provider.open()
    }

    /** Hears the logins and logouts on the bus. */
    class SessionListener(private val onChange: () -> Unit) {
        @Subscribe
        fun onSessionEvent(@Suppress("UNUSED_PARAMETER") event: AccountManager.SessionEvent) {
            onChange()
        }
    }
}
