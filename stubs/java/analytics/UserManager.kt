// Stands for the analytics SDK's user manager: the analytics identity of the app's user and the
// user's analytics consent (kept through the app's preferences). It hands events, screens and the
// identity on to its trackers (Firebase's, built here from the app's context) while analytics is on,
// starts and stops them as the consent changes, and tells its privacy listeners; it sends nothing
// itself.
package analytics

import android.content.Context
import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.model.PreferenceHelper
import com.pritelor.core.model.ServiceLocator
import identity.UserIdentity
import tracking.AnalyticsTracker
import tracking.SyncObjectItem
import java.util.concurrent.CopyOnWriteArrayList

class UserManager(
    private val context: Context,
    private val product: ServiceLocator,
    private val preferenceHelper: PreferenceHelper,
) : AnalyticsComponent {

    private val trackers = CopyOnWriteArrayList<AnalyticsTracker>()
    private val privacyListeners = CopyOnWriteArrayList<PrivacyListener>()

    override val analyticsTrackUseCase = AnalyticsTrackUseCase { event ->
        if (isEnabled()) {
            trackers.forEach { it.trackEvent(event) }
            privacyListeners.forEach { it.onEvent(event) }
        }
    }

    @Volatile
    var userId: String? = null
        private set

    /** Starts the trackers (the first time, Firebase's is built), when the user lets analytics collect. */
    @Synchronized
    fun start() {
        if (trackers.isEmpty()) {
            trackers.add(
                FirebaseAnalyticsTracker(
                    { FirebaseAnalyticsWrapper(context) },
                    DefaultAnalyticsSettings(),
                    product.get(AppInfoProvider::class.java),
                    this
                )
            )
        }
        if (isEnabled()) trackers.forEach { it.start(); it.identify(identity()) }
    }

    override fun isEnabled(): Boolean = preferenceHelper.getPreferences().getBoolean(PREF_ENABLED, true)

    override fun setEnabled(enabled: Boolean) {
        preferenceHelper.getPreferences().putBoolean(PREF_ENABLED, enabled)
        if (enabled) {
            start()
            privacyListeners.forEach { it.enableFeature() }
        } else {
            trackers.forEach { it.stop() }
            privacyListeners.forEach { it.disableFeature() }
        }
        privacyListeners.forEach { it.onSettingsChanged(AirshipSettings(enabled)) }
    }

    override fun addPrivacyListener(listener: PrivacyListener) {
        privacyListeners.add(listener)
        if (isEnabled()) listener.enableFeature() else listener.disableFeature()
    }

    override fun trackScreen(screen: SyncObjectItem) {
        analyticsTrackUseCase.track(screen)
        if (isEnabled()) {
            trackers.forEach { it.trackScreen(screen) }
            privacyListeners.forEach { it.onScreen(screen) }
        }
    }

    fun identify(userId: String?) {
        this.userId = userId
        if (userId == null) preferenceHelper.getPreferences().remove(PREF_USER_ID)
        else preferenceHelper.getPreferences().putString(PREF_USER_ID, userId)
        if (isEnabled()) trackers.forEach { if (userId == null) it.reset() else it.identify(identity()) }
    }

    private fun identity(): UserIdentity? = userId?.let { UserIdentity(it, it, null, null, null, emptyMap()) }

    companion object {
        const val PREF_USER_ID = "analytics_user_id"
        const val PREF_ENABLED = "analytics_enabled"
    }
}
