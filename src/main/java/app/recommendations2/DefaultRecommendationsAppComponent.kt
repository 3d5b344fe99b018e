/*
 * Wires up the recommendations feature: an API registry, a local store and repository built on
 * first use, and factory methods that give each new use case the shared config and repository. The
 * store is built around a BehaviorSubject of SQLiteDatabase, and every loadDatabase call pushes a
 * freshly built database into it on an IO thread. This happens on init, login, logout and clear. A
 * sync-all event starts a background sync through RecommendationSyncHelper. The Subscribe handlers
 * only receive events once initialize or clear has registered the component on EventBus.
 */
package app.recommendations2

import android.annotation.SuppressLint
import app.recommendations3.DefaultRecommendationsApiRegistry
import app.sync.DefaultRecommendationsSource
import app.sync.DefaultRecommendationsUseCase
import app.sync.DefaultSyncRecommendationsUseCase
import app.sync.RecommendationMapper
import app.sync.RecommendationRepository
import app.sync.RecommendationsSource
import app.sync.SyncHandler
import app.api.AccountManager.AttendeeLoginEvent
import app.api.AccountManager.AttendeeLogoutEvent
import app.api.AccountManager.AttendeeSyncAllDataEvent as SyncAllDataEvent
import logging.Logger
import util.UiThread
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import net.sqlcipher.database.SQLiteDatabase
import org.greenrobot.eventbus.Subscribe
import events.EventBus
import recommendations.DefaultRecommendationsRepository
import recommendations.RecommendationsRepository
import recommendations.local.DatabaseRecommendationsLocalStore
import recommendations.local.RecommendationsLocalStore
import storage.DatabaseProvider
import com.pritelor.core.model.ServiceLocator
import com.pritelor.library.feature.recommendations.app.data.local.RecommendationTable

open class DefaultRecommendationsAppComponent(private val product: ServiceLocator) :
    RecommendationsAppComponent {

    override val registry: DefaultRecommendationsApiRegistry = DefaultRecommendationsApiRegistry()
    /**
     * A BehaviorSubject replays its latest database to anyone who subscribes later, and each login
     * or logout replaces it with a new one.
     */
    private val databaseSubject = BehaviorSubject.create<SQLiteDatabase>()
    /**
     * Built on first read of cache; a failure inside the lazy block is rethrown on each read,
     * because Kotlin's lazy stores only successful results.
     */
    private val cacheLazy = lazy { DatabaseRecommendationsLocalStore(databaseSubject) }
    /**
     * Reads the open cache property rather than cacheLazy, so a subclass that overrides cache also
     * changes the store the repository uses.
     */
    private val repositoryLazy = lazy {
        DefaultRecommendationsRepository(
            registry,
            cache
        )
    }
    /**
     * Each read creates a new RemoteRecommendationsConfig, and that config queries ConfigStore on
     * every property access, so use cases always see current values.
     */
    override val config: RecommendationsConfig
        get() = RemoteRecommendationsConfig()
    open val cache: RecommendationsLocalStore by cacheLazy
    open val repository: RecommendationsRepository by repositoryLazy

    override fun createScheduleRecommendationsUseCase(): RecommendationsSource {
        return DefaultRecommendationsSource(
            createDependencies(),
            config,
            product.accessRestrictionValidator
        )
    }

    override fun createSyncUseCase(): SyncHandler {
        return DefaultSyncRecommendationsUseCase(config, repository)
    }

    /**
     * Open, so subclasses can supply another RecommendationRepository to the schedule source.
     */
    open fun createDependencies(): RecommendationRepository =
        DefaultRecommendationsUseCase(config, repository, RecommendationMapper())

    @Subscribe
    fun onLogin(@Suppress("UNUSED_PARAMETER") event: AttendeeLoginEvent) {
        loadDatabase()
    }

    @Subscribe
    fun onLogout(@Suppress("UNUSED_PARAMETER") event: AttendeeLogoutEvent) {
        loadDatabase()
    }

    @Subscribe
    fun onSyncAllData(@Suppress("UNUSED_PARAMETER") syncAllDataEvent: SyncAllDataEvent) {
        // Each event creates a new helper with its own coroutine scope.
        RecommendationSyncHelper().syncRecommendations()
    }

    override fun init() {
        initialize()
    }

    /** Puts the component on the bus and loads the user database. */
    open fun initialize() {
        EventBus.register(this)
        loadDatabase()
    }

    override fun clear() {
        // The bus registration is posted to the UI thread; loadDatabase starts without waiting
        // for it.
        UiThread.runOnUi { EventBus.register(this) }
        loadDatabase()
    }

    @SuppressLint("CheckResult")
    private fun loadDatabase() {
        // The database is built inside the emitter, so subscribeOn moves the build onto the IO
        // pool; if build throws, Single.create passes the error to the error callback and the
        // subject keeps its previous database.
        Single.create { source: SingleEmitter<SQLiteDatabase> ->
            val helper = DatabaseProvider.create().also {
                // The table is added before build so it is part of the database that is emitted.
                it.addTable(RecommendationTable)
            }
            source.onSuccess(helper.build())
        }.subscribeOn(Schedulers.io())
            .subscribe({
                databaseSubject.onNext(it)
            }) {
                Logger.log("DefaultRecommendationsAppComponent", "newUserDatabase: ${it.message}")
            }
    }
}
