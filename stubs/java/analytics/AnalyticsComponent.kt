// Stands for the analytics SDK's component. The stand-in keeps the tracked events and the user's
// analytics id in memory only; its user manager hands them on to the trackers it is given.
package analytics

import app.components.ComponentLifecycle
import tracking.SyncObjectItem

interface AnalyticsComponent : ComponentLifecycle {
    val analyticsTrackUseCase: AnalyticsTrackUseCase

    fun analyticsTrackUseCase(): AnalyticsTrackUseCase = analyticsTrackUseCase

    fun getTrackUseCase(): AnalyticsTrackUseCase = analyticsTrackUseCase

    fun getTracker(): AnalyticsTrackUseCase = analyticsTrackUseCase

    /** The analytics settings the app's trackers read. */
    val config: AnalyticsConfig
        get() = AnalyticsConfig()

    /** A screen was shown. */
    fun trackScreen(screen: SyncObjectItem) {}

    /** Whether the user lets analytics collect (on unless switched off). */
    fun isEnabled(): Boolean = true

    fun setEnabled(enabled: Boolean) {}

    /** Hears screens, events and the user's analytics consent (see [PrivacyListener]). */
    fun addPrivacyListener(listener: PrivacyListener) {}
}
