package analytics

import com.pritelor.core.model.ServiceLocator
import tracking.Header

/**
 * The app's screen-view trackers. Both record each view, as its transform gives it, with the
 * analytics component; the event names which tracker took it.
 */
class AnalyticsService(private val product: ServiceLocator) {

    private val primary = ViewTracker("primary")
    private val secondary = ViewTracker("secondary")

    fun primaryTracker(): ViewTracker = primary

    fun secondaryTracker(): ViewTracker = secondary

    inner class ViewTracker internal constructor(val tracker: String) {
        fun trackView(view: Header, transform: (Header) -> Header) {
            val screen = transform(view)
            product.get(AnalyticsComponent::class.java).analyticsTrackUseCase.track(ScreenView(tracker, screen))
        }
    }

    /** One screen view: "screen_view" with the screen's name, path and title ahead of its params. */
    class ScreenView(val tracker: String, val screen: Header) : AnalyticsEvent {
        override val name: String get() = "screen_view"
        override val params: Map<String, Any?>
            get() = linkedMapOf<String, Any?>("name" to screen.name, "path" to screen.path, "title" to screen.title) +
                screen.params()
    }
}
