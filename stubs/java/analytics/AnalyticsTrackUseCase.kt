// Stands for the analytics SDK's tracking entry point. This stand-in records each tracked event in
// memory (newest last, at most 500) and sends nothing anywhere.
package analytics

class AnalyticsTrackUseCase {
    private val tracked = ArrayList<Any>()

    @Synchronized
    fun track(event: Any) {
        if (tracked.size == 500) tracked.removeAt(0)
        tracked.add(event)
    }

    operator fun invoke(event: Any) = track(event)

    /** Tracks the event as [transform] gives it. */
    fun <T : Any> execute(event: T, transform: (T) -> Any) = track(transform(event))

    fun <T : Any> track(event: T, transform: (T) -> Any) = execute(event, transform)

    @Synchronized
    fun trackedEvents(): List<Any> = ArrayList(tracked)
}
