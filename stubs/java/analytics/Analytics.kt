// Stands for the analytics SDK's tracker entry point: it hands each event to the product's
// analytics component (whose stand-in keeps them in memory and sends nothing).
package analytics

import com.pritelor.core.model.ServiceLocator

class Analytics private constructor() {

    fun track(event: AnalyticsEvent) {
        ServiceLocator.getInstance().get(AnalyticsComponent::class.java).analyticsTrackUseCase.track(event)
    }

    companion object {
        private val instance = Analytics()

        @JvmStatic
        fun getInstance(): Analytics = instance
    }
}
