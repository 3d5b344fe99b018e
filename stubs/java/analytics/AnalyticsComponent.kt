// Stands for the analytics SDK's component. The stand-in keeps the tracked events and the user's
// analytics id in memory only.
package analytics

import app.components.ComponentLifecycle

interface AnalyticsComponent : ComponentLifecycle {
    val analyticsTrackUseCase: AnalyticsTrackUseCase

    fun analyticsTrackUseCase(): AnalyticsTrackUseCase = analyticsTrackUseCase

    fun getTrackUseCase(): AnalyticsTrackUseCase = analyticsTrackUseCase

    fun getTracker(): AnalyticsTrackUseCase = analyticsTrackUseCase

    /** The analytics settings the app's trackers read. */
    val config: AnalyticsConfig
        get() = AnalyticsConfig()
}
