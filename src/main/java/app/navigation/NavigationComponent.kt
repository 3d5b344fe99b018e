/*
 * Supplies a bundle of a session DAO, a database repository, the account manager and beacon
 * settings, as a stream that can be rebuilt on demand. Each reload cancels any load still running,
 * builds a fresh AppDependencies on the IO scheduler and pushes it into a BehaviorSubject, so late
 * subscribers get the latest bundle at once. Reloads come from the first read of eventsObservable,
 * from refresh(), and from attendee login or logout events on the bus. The @Subscribe handlers
 * fire only after init() registers with the bus, and onDestroy() detaches from the bus and
 * AppStorage and cancels pending work.
 */
package app.navigation

import android.content.Context
import app.api.AccountManager
import app.beacon.BeaconComponent
import app.components.Clearable
import app.startup.DatabaseComponent
import bus.BusProvider
import com.pritelor.core.model.ServiceLocator
import com.selbero.azimov.model.AppStorage
import dao.SessionDao
import dependencies.AppDependencies
import di.resolve
import di.serviceRegistry
import features.FeatureStore
import logging.Logger
import io.reactivex.SingleEmitter
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import menu.NavigationMenu
import net.sqlcipher.database.SQLiteDatabase
import org.greenrobot.eventbus.Subscribe
import repository.DatabaseRepository
import state.NavigationState
import storage.DatabaseProvider
import menu.NavMenuRepository
import com.selbero.azimov.Controller

open class NavigationComponent: Clearable, AppStorage.EventListener {

    /**
     * Holds at most the one load in flight, because loadData clears it before adding.
     */
    private val disposables = CompositeDisposable()

    open val features: FeatureStore by lazy { FeatureStore() }

    /**
     * Never receives an error, since failed loads are only logged, so subscribers stay attached
     * across reloads.
     */
    private val events: BehaviorSubject<AppDependencies> = BehaviorSubject.create()
    // Subscribing for the first time triggers the initial load.
    open val eventsObservable: Observable<AppDependencies> by lazy { loadData(); events }
    open val navigationState: NavigationState by lazy { NavigationState() }

    /**
     * Every trigger rebuilds all the dependencies from scratch. disposables.clear() runs before the
     * new load is added, so each reload starts from the same state.
     */
    protected fun loadData() {

        // Disposing the previous load here stops an older, slower build from emitting after a
        // newer one.
        disposables.clear()
        disposables.add(
            Single
                .create<AppDependencies> { buildDependencies(it) }
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { onEventsLoaded(this, it) },
                    { logError(it) },
                )
        )
    }

    override fun refresh() {
        loadData()
    }

    @Subscribe
    fun onAttendeeLogin(onAttendeeLogin: AccountManager.AttendeeLoginEvent){
        loadData()
    }

    @Subscribe
    fun onAttendeeLogout(onAttendeeLogout: AccountManager.AttendeeLogoutEvent){
        loadData()
    }

    open fun createNavigationMenu(context: Context) = NavigationMenu(context)

    override fun onDestroy() {
        BusProvider.unregister(this)
        AppStorage.removeListener(this)
        // clear() rather than dispose() keeps the composite usable, so a later loadData still
        // runs.
        disposables.clear()
    }

    /** Hears logins and logouts on the bus and event data changes from AppStorage; onDestroy undoes it. */
    override fun init() {
        BusProvider.register(this)
        AppStorage.addListener(this)
    }

    /** The navigation menu of the current event, for the routes that need its first screen. */
    open fun getNavMenuRepository(): NavMenuRepository = NavMenuRepository { createNavigationMenu(Controller.getContext()) }

    companion object {

        /**
         * Single.create routes any exception thrown here to the error path, where it is only
         * logged, so events keeps its previous value.
         */
        private fun buildDependencies(emitter: SingleEmitter<AppDependencies>){

            val db = DatabaseProvider.getInstance()
                .getSqlDatabase()
            val settings =  ServiceLocator.getInstance()
                .getComponent(BeaconComponent::class.java)
                .getSettings()

            // as? yields null when there is no current database or its namespace is not an
            // SQLiteDatabase, and SessionDao then receives null.
            val database: SQLiteDatabase? = serviceRegistry()
                .resolve(DatabaseComponent::class)
                .getDatabaseAccess()
                .getCurrentDatabase()
                ?.namespace as? SQLiteDatabase

            emitter.onSuccess(
                AppDependencies(
                    dao = SessionDao(database),
                    db = DatabaseRepository(db),
                    attendeeSession = AccountManager.getInstance(),
                    beaconSettings = settings
                )
            )
        }

        private fun onEventsLoaded(cmp: NavigationComponent, dependencies: AppDependencies) {
            // Called on the IO thread, so subscribers run there unless they switch schedulers.
            cmp.events.onNext(dependencies)
        }

        private fun logError(e: Throwable) {
            Logger.error("NavigationComponent", e.message)
        }
    }
}
