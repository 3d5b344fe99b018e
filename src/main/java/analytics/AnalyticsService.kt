package analytics

import com.pritelor.core.model.ServiceLocator
import tracking.Header
import tracking.SyncObjectItem

/**
 * The app's screen-view trackers. Both hand each view, as its transform gives it, to the analytics
 * component as a screen (its name as the type; "details" is the category of a detail screen); the
 * screen's traits name which tracker took it.
 */
class AnalyticsService(private val product: ServiceLocator) {

    private val primary = ViewTracker("primary")
    private val secondary = ViewTracker("secondary")

    fun primaryTracker(): ViewTracker = primary

    fun secondaryTracker(): ViewTracker = secondary

    inner class ViewTracker internal constructor(val tracker: String) {
        fun trackView(view: Header, transform: (Header) -> Header) {
            val screen = transform(view)
            val category = if (screen.name.endsWith(" details")) "details" else null
            product.get(AnalyticsComponent::class.java).trackScreen(
                SyncObjectItem(screen.name, screen.title, screen.path, category, screen.params() + ("tracker" to tracker))
            )
        }
    }
}
