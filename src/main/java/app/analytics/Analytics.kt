package app.analytics

import analytics.AnalyticsComponent
import com.pritelor.core.model.ServiceLocator

/** Tracks app events through the analytics component's use case. */
object Analytics {
    @JvmStatic
    fun getInstance(): Analytics = this

    @JvmStatic
    fun track(event: Any) {
        ServiceLocator.getInstance().get(AnalyticsComponent::class.java).analyticsTrackUseCase.track(event)
    }
}
