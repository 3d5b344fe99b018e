/*
 * Base for the location analytics events: each subclass supplies a versioned name and inherits
 * params holding the visit id and timestamp, which subclasses copy and extend. The companion turns
 * a raw visit report map into the matching subclass and hands it to Analytics.track.
 */
package app.location.events

import analytics.AnalyticsEvent
import app.analytics.Analytics
import visits.VisitLogEntry

internal abstract class LocationEvent(
    visit: VisitLogEntry,
) : AnalyticsEvent {
    override val params: Map<String, Any?> =
        mapOf(
            "id" to visit.id,
            "timestamp" to visit.timestamp,
        )

    companion object {
        /** Tracks a beacon visit report (beacon, type, time) as its location event. */
        fun track(report: Map<String, Any?>) {
            // A missing or non-Long time makes the cast throw, while a missing beacon becomes the
            // string "null".
            val entry = VisitLogEntry(report["beacon"].toString(), report["time"] as Long, 0)
            // Any type other than DWELL or DEPARTURE, including a missing one, is tracked as an
            // entry.
            Analytics.track(
                when (report["type"]) {
                    "DWELL" -> LocationDwellEvent(entry)
                    "DEPARTURE" -> LocationExitedEvent(entry)
                    else -> LocationEnteredEvent(entry)
                }
            )
        }
    }
}

