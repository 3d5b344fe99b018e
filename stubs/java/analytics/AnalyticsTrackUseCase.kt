// Stands for the analytics SDK's tracking entry point. This stand-in records each tracked event in
// memory (newest last, at most 500) and hands each one that has a name on to [sink] (the analytics
// component's trackers): an AnalyticsEvent, a map with a "name", a plain name, or an enum constant
// (by its name in lower case).
package analytics

import tracking.TrackingEvent

class AnalyticsTrackUseCase(private val sink: (TrackingEvent) -> Unit = {}) {
    private val tracked = ArrayList<Any>()

    fun track(event: Any) {
        synchronized(this) {
            if (tracked.size == 500) tracked.removeAt(0)
            tracked.add(event)
        }
        val named = when (event) {
            is AnalyticsEvent -> TrackingEvent(event.name, event.eventProperties)
            is Map<*, *> -> (event["name"] as? String)?.let { name ->
                TrackingEvent(name, event.entries.filter { it.key != "name" }.associate { it.key.toString() to it.value })
            }
            is String -> TrackingEvent(event, emptyMap())
            is Enum<*> -> TrackingEvent(event.name.lowercase(), emptyMap())
            else -> null
        }
        named?.let(sink)
    }

    operator fun invoke(event: Any) = track(event)

    /** Tracks the event as [transform] gives it. */
    fun <T : Any> execute(event: T, transform: (T) -> Any) = track(transform(event))

    fun <T : Any> track(event: T, transform: (T) -> Any) = execute(event, transform)

    @Synchronized
    fun trackedEvents(): List<Any> = ArrayList(tracked)
}
