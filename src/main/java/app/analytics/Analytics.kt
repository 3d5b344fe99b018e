package app.analytics

import analytics.AnalyticsComponent
import app.screenview.ScreenViewTracker
import com.pritelor.core.model.ServiceLocator
import tracking.Header

/** Tracks app events through the analytics component's use case; a screen goes to the screen views. */
object Analytics {
    @JvmStatic
    fun getInstance(): Analytics = this

    @JvmStatic
    fun track(event: Any) {
        if (event is Header) ScreenViewTracker.trackScreenView(event)
        else ServiceLocator.getInstance().get(AnalyticsComponent::class.java).analyticsTrackUseCase.track(event)
    }
}
