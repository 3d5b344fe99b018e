/*
 * Holds the interests feature's dependencies, each built lazily on the first getter call and then
 * reused by this instance. Builders reach each other through the open getters, so a subclass
 * overriding one getter also changes what the session and use case are built from. Service locator
 * lookups for account, analytics and app info run only when the dependency needing them is first
 * built. clear releases nothing.
 */
package interests

import analytics.AnalyticsComponent
import android.content.Context
import app.components.Clearable
import app.interests.InterestsDependencies
import app.interests2.InterestMessages
import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.model.ServiceLocator
import com.selbero.azimov.model.json.FavConfig
import f7.AccountComponent
import favorites.FavoriteSyncChecker
import interest.domain.InterestUseCase
import interests2.InterestRepository
import interests2.InterestStore
import interests2.InterestsSource
import interests2.LegacyInterestsSource
import interests2.ScheduleDatabaseSource
import interests2.UserDatabaseSource
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import schedule.sync.ScheduleSync
import storage.DatabaseProvider

open class InterestsComponent constructor(
    private val context: Context,
    private val product: ServiceLocator
) : Clearable {

    private val lazyNavigator by lazy { InterestsDependencies(context, this) }
    private val lazyStateHolder by lazy { StateHolderFactory() }
    private val lazySettings by lazy { SettingsFactory() }
    private val lazyRepository by lazy { RepositoryFactory() }
    /**
     * Gets its own coroutine scope on the IO dispatcher, backed by a new Job that is not tied to
     * any other scope.
     */
    private val lazySession by lazy {
        InterestRepository(
            getRepository(),
            getDatabaseSource(),
            CoroutineScope(Dispatchers.IO + Job()),
            product[AccountComponent::class].accountManager
        )
    }

    private val lazyDatabaseSource by lazy {
        // replay(1).refCount() shares one upstream subscription among subscribers, hands late
        // subscribers the latest database, and disconnects when no subscribers remain.
        val db1 = UserDatabaseSource().observeOn(Schedulers.io())
            .map { obj: DatabaseProvider -> obj.getDatabase() }
            .replay(1).refCount()
        val db2 = ScheduleDatabaseSource().observeOn(Schedulers.io())
            .replay(1).refCount()
        // Config and ScheduleSync are passed as factories, so they are fetched or created when the
        // source calls them, not here.
        LegacyInterestsSource(
            context,
            FavConfig::getInstance,
            { ScheduleSync() },
            product[AppInfoProvider::class],
            db1, db2
        )

    }

    private val lazyAnalytics by lazy {
        InterestUseCase(
            getStateHolder(),
            getSession(),
            product[AnalyticsComponent::class].analyticsTrackUseCase
        )
    }

    open fun getNavigator(): InterestsDependencies {
        return lazyNavigator
    }

    open fun getStateHolder(): FavoriteSyncChecker {
        return lazyStateHolder
    }

    open fun getSettings(): InterestMessages {
        return lazySettings
    }

    open fun getAnalytics(): InterestUseCase {
        return lazyAnalytics
    }

    open fun getRepository(): InterestStore {
        return lazyRepository
    }

    open fun getSession(): InterestRepository {
        return lazySession
    }

    open fun getDatabaseSource(): InterestsSource {
        return lazyDatabaseSource
    }

    override fun clear() {

    }
}
