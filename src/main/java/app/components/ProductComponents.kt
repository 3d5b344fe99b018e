/*
 * Builds the module's component lists for registration. The core list creates 28 bundles, each
 * pairing a class key with a freshly built instance and sometimes a lazy initializer. The extra
 * list adds five more, mostly screens and contact features. Both are plain arrays allocated at a
 * fixed size and then cast to a non-null array type, so the size and the filled indexes must be
 * kept in step. The extra list reads the analytics component back from the ServiceLocator, so that
 * component must be retrievable when it runs. Query handlers map three string keys to
 * detail-section builders.
 */
package app.components

import android.database.Cursor
import app.contact.ContactFeature
import app.contact.ContactRequestItem
import app.contact.ContactRequestPlugin
import app.contactme.ContactMeConfig
import com.selbero.azimov.model.DataObject
import details.DetailsParams
import details.DetailsSection

import android.content.Context
import app.api.ApiCache
import app.api.DataSyncer
import app.detail.DetailScreen
import app.detail.DetailScreenImpl
import app.multievent.MultiEventModule
import app.multievent.MultiEventModuleImpl
import app.navigation.NavigationComponent
import app.routing.Router
import app.sessions.SessionDependencies
import app.sessions.SessionDependencyProvider
import app.startup.DatabaseComponent
import app.startup.DatabaseLazyInit
import app.beacon.BeaconComponent
import app.beacon.BeaconFeature
import lists.ListScreen
import app.res2.StringRes
import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.model.CrashReporter
import com.pritelor.core.model.PreferenceHelper
import com.pritelor.core.model.ServiceLocator
import com.pritelor.core.user.UserSession
import com.selbero.azimov.Controller
import storage.SecureStorage
import settings.SettingsComponent
import auth.AuthComponent
import auth.AuthComponentHelper
import analytics.AnalyticsComponent
import analytics.UserManager
import analytics.UserStore
import tracking.ProductAnalytics
import sync.SyncStore
import sync.SyncStoreComponent
import telemetry.Telemetry
import telemetry.TelemetryImpl
import provider.AppComponentProvider
import lists.ListScreenImpl
import registration.RegistrationComponent
import environment.EnvironmentProvider
import sync.SyncService
import com.pritelor.core.user.UserProvider
import session.SessionProvider
import app.registration.data.RegistrationRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import local.SqlRegistrationLocalSource
import registration.RemoteActionsUseCase
import app.share.core.ShareComponent
import app.share.view.ShareDetailsViewFactory
import registration.takeover.RegistrationDetailsViewFactory
import sessionstatus.DefaultSessionStatusRepository
import sessionstatus.SessionStatusRepository
import sessionstatus.SqlSessionStatusLocalSource
import settings.ApiProvider
import storage.DatabaseProvider

/**
 * Registers the core and extra components of the product.
 */
open class ProductComponents(
    private val context: Context,
    private val product: ServiceLocator
) : ComponentProvider {

    override val moduleName: String = "Core"

    /**
     * Evaluated once when the object is constructed, so the resource is read only then and a later
     * locale change does not alter it.
     */
    override val version: String = context.getString(StringRes.product_version)

    /**
     * Every call constructs new instances, so two calls give two separate sets of components,
     * including new coroutine scopes for slots 25 and 26.
     */
    override fun getCoreComponents(): Array<ComponentBundle<*>>? {
        // The size must equal the number of slots filled below (0 to 27); any slot left unfilled
        // stays null.
        val componentBundles = arrayOfNulls<ComponentBundle<*>>(28)
        componentBundles[0] = ComponentBundle(
            SettingsComponent::class,
            SettingsComponent()
        )
        componentBundles[1] = ComponentBundle(
            SecureStorage::class,
            SecureStorage(context)
        )
        // The third argument is the bundle's lazy initializer; the locator's crash manager is read
        // now, while the list is built.
        componentBundles[2] = ComponentBundle(
            AppInfoProvider::class,
            AppInfoProvider(context, product),
            CrashReporter(crashManager = product.crashManager)

        )
        // Controller.getInstance() is called while the list is built, not when the initializer
        // later runs.
        componentBundles[3] = ComponentBundle(
            DatabaseComponent::class,
            DatabaseComponent(context, product),
            DatabaseLazyInit( Controller.getInstance())
        )
        componentBundles[4] = ComponentBundle(
            AuthComponent::class,
            AuthComponent(context, product),
            AuthComponentHelper()
        )
        // Keyed by the interface with its implementation as the instance; slots 15, 16 and 25
        // follow the same pattern.
        componentBundles[5] = ComponentBundle(
            MultiEventModule::class,
            MultiEventModuleImpl(context),
        )
        // The key is AnalyticsComponent while the instance is a UserManager and the initializer a
        // UserStore; getExtraComponents asks the locator for this same key.
        componentBundles[6] = ComponentBundle(
            AnalyticsComponent::class,
            UserManager(context, product, PreferenceHelper()),
            UserStore(context)
        )
        componentBundles[7] = ComponentBundle(
            UserSession::class,
            UserSession(),
        )

        componentBundles[8] = ComponentBundle(
            Router::class,
            Router(),
        )

        componentBundles[9] = ComponentBundle(
            NavigationComponent::class,
            NavigationComponent(),
        )

        componentBundles[10] = ComponentBundle(
            ProductAnalytics::class,
            ProductAnalytics(context, product),
        )

        // The trailing lambda has addDelegate in scope and adds a Bluetooth beacon delegate built
        // from context; when it runs is up to BeaconFeature.
        componentBundles[11] = ComponentBundle(
            BeaconComponent::class,
            BeaconComponent(product),
            BeaconFeature(product) { addDelegate(app.beacon.BluetoothBeaconDelegate(context)) }
        )

        componentBundles[12] =  ComponentBundle(
            SyncStoreComponent::class,
            SyncStore(context)
        )

        componentBundles[13] = ComponentBundle(
            DataSyncer::class,
            DataSyncer()
        )

        componentBundles[14] = ComponentBundle(
            ApiCache::class,
            ApiCache()
        )

        componentBundles[15] = ComponentBundle(
            SessionDependencyProvider::class,
            SessionDependencies()
        )

        componentBundles[16] = ComponentBundle(
            Telemetry::class,
            TelemetryImpl()
        )

        // Looked up by AppInfoProvider (event registration) and MultiEventModuleImpl.
        componentBundles[17] = ComponentBundle(
            RegistrationComponent::class,
            RegistrationComponent(context)
        )

        componentBundles[18] = ComponentBundle(
            EnvironmentProvider::class,
            EnvironmentProvider()
        )

        componentBundles[19] = ComponentBundle(
            SyncService::class,
            SyncService(product)
        )

        // Read by the beacon session (user and app session id).
        componentBundles[20] = ComponentBundle(
            UserProvider::class,
            UserProvider()
        )

        componentBundles[21] = ComponentBundle(
            SessionProvider::class,
            SessionProvider()
        )

        // The push settings of the privacy and sync settings screen.
        componentBundles[22] = ComponentBundle(
            app.discover.DiscoverIntent::class,
            app.discover.DiscoverIntent()
        )

        componentBundles[23] = ComponentBundle(
            analytics.AnalyticsService::class,
            analytics.AnalyticsService(product),
        )

        // The event server's services; the session status repository looks it up.
        componentBundles[24] = ComponentBundle(
            ApiProvider::class,
            ApiProvider(product)
        )

        // The user's data that the sync-all signal after a login syncs (each one's work runs on the
        // IO dispatcher; SupervisorJob keeps one failed sync from cancelling the others).
        componentBundles[25] = ComponentBundle(
            SessionStatusRepository::class,
            DefaultSessionStatusRepository(
                product,
                SqlSessionStatusLocalSource { DatabaseProvider.getInstance().getDatabase() },
                CoroutineScope(Dispatchers.IO + SupervisorJob())
            )
        )

        // The lambda postpones the DatabaseProvider lookup until the local source invokes it, so
        // building this list never calls getDatabase(); this scope is separate from slot 25's, so
        // cancelling one leaves the other running.
        componentBundles[26] = ComponentBundle(
            RegistrationRepository::class,
            RegistrationRepository(
                RemoteActionsUseCase(product),
                SqlRegistrationLocalSource { DatabaseProvider.getInstance().getDatabase() },
                CoroutineScope(Dispatchers.IO + SupervisorJob())
            )
        )

        // The share action's parts (share preview, send intent).
        componentBundles[27] = ComponentBundle(ShareComponent::class, ShareComponent())

        // Arrays keep no nullability at runtime, so this cast never fails; consumers get whatever
        // the array holds.
        return componentBundles as Array<ComponentBundle<*>>
    }

    /** The "contact me" button, the sign-up button ("registration") and the share button on detail pages. */
    override fun getQueryHandlers(): Map<String, (Cursor, DetailsParams, DataObject) -> DetailsSection> =
        mapOf("contact_me" to ::ContactRequestItem, "registration" to RegistrationDetailsViewFactory, "share" to ShareDetailsViewFactory)

    override fun getExtraComponents(): Array<ComponentBundle<*>>? {
        // Five slots, indexes 0 to 4, all filled below.
        val mutableList = arrayOfNulls<ComponentBundle<*>>(5)

        // getAppComponent takes a Java Class, and the cast throws if the locator returns null or
        // an object of another type.
        val appComponent = product.getAppComponent(AnalyticsComponent::class.java) as AnalyticsComponent
        // Wraps the analytics component fetched above rather than creating a new one.
        mutableList[0] = ComponentBundle(
            AppComponentProvider::class,
            AppComponentProvider(appComponent)
        )

        // Keyed by the screen interface, with a no-argument implementation and no lazy
        // initializer; slot 2 is built the same way.
        mutableList[1] = ComponentBundle(
            DetailScreen::class,
            DetailScreenImpl()
        )

        mutableList[2] = ComponentBundle(
            ListScreen::class,
            ListScreenImpl()
        )

        // ContactFeature is served by ContactRequestPlugin, built with the locator.
        mutableList[3] = ComponentBundle(ContactFeature::class, ContactRequestPlugin(product))
        mutableList[4] = ComponentBundle(ContactMeConfig::class, ContactMeConfig())

        // Same unchecked cast as the core list; it relies on all five slots being set.
        return mutableList as Array<ComponentBundle<*>>
    }
}
