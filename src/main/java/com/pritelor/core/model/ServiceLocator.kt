package com.pritelor.core.model

import android.app.Activity
import android.content.Context
import android.database.Cursor
import android.view.View
import androidx.fragment.app.FragmentActivity
import api.FavoriteSyncApi
import api.InvitesApi
import api.SessionApi
import adapters.FeedbackAdapter
import adapters.SessionCursorAdapter
import app.api.AccountManager
import app.api.BaseFavoriteSyncApi
import app.components.Clearable
import app.components.ComponentBundle
import app.components.ComponentLifecycle
import app.components.ComponentProvider
import app.components.LazyInitializer
import app.components.ProductComponents
import com.selbero.azimov.model.DataObject
import common.MeetingRecordsSyncItem
import common.SyncItem
import com.selbero.azimov.model.Meeting
import com.selbero.azimov.model.SessionModel
import details.DetailsParams
import details.DetailsSection
import ev.Router
import favorites.FavoriteFactory
import meetings.AgendaProvider
import meetings.MeetingManager
import java.util.concurrent.ConcurrentHashMap
import screens.TileProvider
import kotlin.reflect.KClass
import terms.TermsOfUse

/**
 * The product's service locator: one registry of components keyed by type. A product subclass
 * fills it through the registration hooks; [init] runs them once, when the application starts.
 * A later registration under the same type replaces an earlier one, so plugins, modules and
 * service overrides win over the core components, in that order.
 */
abstract class ServiceLocator protected constructor(protected val mContext: Context) {

    private val components = ConcurrentHashMap<Class<*>, Any>()
    private val factories = ConcurrentHashMap<Class<*>, () -> Any>()
    private val initializers = ConcurrentHashMap<Class<*>, LazyInitializer<Any>>()
    private val providers = mutableListOf<ComponentProvider>()
    private val pending = mutableListOf<Runnable>()

    /** Detail sections by style, collected from every registered provider. */
    val queryHandlers = mutableMapOf<String, (Cursor, DetailsParams, DataObject) -> DetailsSection>()

    /** The application context the product was built with. */
    val context: Context
        get() = mContext

    @Volatile
    var isReady = false
        private set

    /** Runs the registration hooks, then lets each component start. */
    fun init() {
        instance = this
        registerComponents()
        createRouter()?.let { registerComponent(Router::class.java, it) }
        // Built on first lookup, so it can use what the product registers.
        registerComponent(AccountManager::class.java) {
            createAccountManager() ?: throw IllegalArgumentException("The product has no account manager")
        }
        registerPlugins()
        registerModules()
        registerServiceOverrides()
        for (component in components.values.toList()) {
            (component as? ComponentLifecycle)?.onCreate()
            (component as? Clearable)?.init()
        }
        // Each bundle's initializer runs once every module is registered (or at an earlier lookup).
        initializers.keys.toList().forEach { get(it) }
        val waiting = synchronized(pending) {
            isReady = true
            pending.toList().also { pending.clear() }
        }
        waiting.forEach { it.run() }
    }

    protected open fun registerComponents() {
        registerModule(ProductComponents(mContext, this))
        registerComponent(TermsOfUse::class.java, TermsOfUse())
        registerComponent(app.events.EventService::class.java, app.events.EventService())
        registerComponent(app.api.MeetingSyncManager::class.java, app.api.MeetingSyncManager())
    }

    protected open fun registerPlugins() {}

    protected open fun registerModules() {}

    protected open fun registerServiceOverrides() {}

    /** The router of the product, registered as [Router]; a product without one returns null. */
    protected open fun createRouter(): Router? = null

    /** The account manager of the product, registered as [AccountManager]; null: none. */
    protected open fun createAccountManager(): AccountManager? = null
    // Services a product variant may swap; the base product has the plain ones.

    open fun getInvitesApi(): InvitesApi = InvitesApi.None

    open fun getSessionApi(context: Context?, session: SessionModel?): SessionApi = SessionApi.None

    open fun getAgendaProvider(): AgendaProvider = AgendaProvider.None

    open fun getAttendeeApi(): AccountManager = get(AccountManager::class.java)

    open fun getFavoriteFactory(): FavoriteFactory = FavoriteFactory.None

    open fun getFavoriteSyncApi(): FavoriteSyncApi = BaseFavoriteSyncApi()

    open fun getMeetingManager(meeting: Meeting, activity: FragmentActivity): MeetingManager = MeetingManager.None

    /** The tiles of the My Profile screen. */
    /** Makes the links of the event's data whole (the in-app browser's). */
    open fun getUrlResolver(): app.util.UrlResolver = app.util.UrlResolver()

    open fun getTileProvider(): TileProvider = TileProvider(mContext)

    /** The barcode scanner of the scan screens. */
    open fun scanner(): scanner.Scanner = scanner.Scanner()

    /** What DataSyncer syncs: the user's meeting records on the event server. */
    open fun getSyncItem(): SyncItem? = MeetingRecordsSyncItem(mContext)

    /** The list adapter of session rows; a tap on a row goes to [listener]. */
    open fun createSessionAdapter(activity: Activity, cursor: Cursor?, listener: View.OnClickListener?): SessionCursorAdapter =
        SessionCursorAdapter(activity, cursor, listener)

    /** The timeline entry of a meeting (My Schedule's timeline). */
    open fun createMeetingItem(meeting: com.selbero.azimov.model.Meeting, activity: Activity): contracts.TimelineItem =
        model.MeetingItem(meeting)

    /** The session list of a My Schedule tab of host type "event": the sessions of the tab's types. */
    open fun newEventListFragment(): androidx.fragment.app.Fragment = app.ui.ItemListFragment()

    /** The list adapter of sessions to rate; a tap on a row goes to [listener]. */
    open fun createFeedbackAdapter(activity: Activity, cursor: Cursor?, listener: View.OnClickListener?): FeedbackAdapter =
        FeedbackAdapter(activity, cursor, listener)

    private val feedbackState = store.FeedbackState()

    /** Whether feedback was given since the feedback screen was last opened. */
    fun getFeedbackState(): store.FeedbackState = feedbackState

    /** A tab of the feedback screen: the sessions with pending or completed feedback. */
    open fun createFeedbackListFragment(): androidx.fragment.app.Fragment = app.ui.FeedbackListFragment()

    fun <T : Any> registerComponent(type: Class<T>, component: T) {
        factories.remove(type)
        components[type] = component
    }

    fun <T : Any> registerComponent(type: Class<T>, factory: () -> T) {
        components.remove(type)
        factories[type] = factory
    }

    fun <T : Any> overrideService(type: Class<T>, service: T) = registerComponent(type, service)

    /** Registers the core, then the extra components of a module, and its detail sections. */
    fun registerModule(provider: ComponentProvider) {
        providers.add(provider)
        provider.getCoreComponents()?.forEach { register(it) }
        provider.getExtraComponents()?.forEach { register(it) }
        provider.getQueryHandlers()?.let { queryHandlers.putAll(it) }
    }

    fun addPlugin(provider: ComponentProvider) = registerModule(provider)

    @Suppress("UNCHECKED_CAST")
    private fun register(bundle: ComponentBundle<*>) {
        val type = bundle.kClass.java
        registerComponent(type as Class<Any>, bundle.component as Any)
        val initializer = bundle.lazyInitializer as LazyInitializer<Any>?
        if (initializer != null) initializers[type] = initializer else initializers.remove(type)
    }

    /** Looks a component up by its type; its lazy initializer runs on the first lookup, if init has not run it. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Any> get(type: Class<T>): T {
        val component = components[type] ?: factories[type]?.let { factory ->
            synchronized(factories) { components.getOrPut(type) { factory() } }
        } ?: components.values.firstOrNull { type.isInstance(it) }
            ?: throw IllegalArgumentException("No component registered for ${type.name}")
        initializers.remove(type)?.initialize(component)
        return component as T
    }

    operator fun <T : Any> get(type: KClass<T>): T = get(type.java)

    /** The crash reporter's manager; CrashReporter hands it the app facts. */
    open val crashManager: crash.CrashManager by lazy { crash.CrashManager() }

    // Other names that callers use for the same lookup.
    fun <T : Any> getComponent(type: Class<T>): T = get(type)
    fun <T : Any> getComponent(type: KClass<T>): T = get(type.java)
    fun <T : Any> getService(type: Class<T>): T = get(type)
    fun <T : Any> getService(type: KClass<T>): T = get(type.java)
    fun <T : Any> component(type: Class<T>): T = get(type)
    fun <T : Any> component(type: KClass<T>): T = get(type.java)
    fun <T : Any> getFeature(type: Class<T>): T = get(type)
    fun <T : Any> getFeature(type: KClass<T>): T = get(type.java)
    fun <T : Any> getAppComponent(type: Class<T>): T = get(type)
    fun <T : Any> resolve(type: KClass<T>): T = get(type.java)
    fun <T : Any> getProvider(type: Class<T>): T = get(type)
    fun <T : Any> getOfType(type: KClass<T>): T = get(type.java)
    fun <T : Any> find(type: Class<T>): T = get(type)
    fun <T : Any> getConfig(type: Class<T>): T = get(type)
    fun getScreenComponent(type: Class<*>): Any = get(type)
    fun <T : Any> screenComponent(type: Class<T>): T = get(type)
    fun <T : Any> getScreenOfType(type: KClass<T>): T = get(type.java)
    fun <T : Any> componentOf(type: KClass<T>): T = get(type.java)
    fun <T : Any> featureOf(type: KClass<T>): T = get(type.java)

    /** Records that the user went through the app's terms of use. */
    fun acceptTerms() {
        find(TermsOfUse::class.java).accept()
    }

    /** Runs the task now if the locator is ready, else as soon as it is, on the activity's thread. */
    fun runWhenReady(task: Runnable, activity: Activity) {
        synchronized(pending) {
            if (!isReady) {
                pending.add(Runnable { activity.runOnUiThread(task) })
                return
            }
        }
        task.run()
    }

    companion object {
        @Volatile
        private var instance: ServiceLocator? = null

        @JvmStatic
        fun getInstance(): ServiceLocator =
            instance ?: throw IllegalStateException("The application has not built its service locator")
    }
}
