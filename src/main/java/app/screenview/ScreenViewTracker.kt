package app.screenview

import analytics.AnalyticsService
import com.pritelor.core.model.ServiceLocator
import tracking.Header

object ScreenViewTracker {

    /**
     * Sends to the primary tracker; the identity lambda passes the header on unchanged.
     */
    @JvmStatic
    fun trackScreenView(screenView: Header) {
        ServiceLocator.getInstance().get(AnalyticsService::class).primaryTracker()
            .trackView(screenView) { it }
    }

    @JvmStatic
    fun track(screenView: Header) = trackScreenView(screenView)

    /**
     * Same as above, but to the secondary tracker.
     */
    @JvmStatic
    fun trackScreenViewWithDelegate(screenView: Header) {
        ServiceLocator.getInstance().get(AnalyticsService::class).secondaryTracker()
            .trackView(screenView) { it }
    }
}
