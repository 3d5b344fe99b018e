package tracking

import analytics.AnalyticsComponent
import android.content.Context
import app.components.ComponentLifecycle
import com.pritelor.core.model.ServiceLocator

/** Product-level analytics: named events with their parameters, through the analytics component. */
open class ProductAnalytics(private val context: Context, private val product: ServiceLocator) : ComponentLifecycle {
    open fun track(name: String, params: Map<String, Any?> = emptyMap()) {
        product.get(AnalyticsComponent::class.java).analyticsTrackUseCase.track(mapOf("name" to name) + params)
    }
}
