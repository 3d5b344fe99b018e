package app.location.events

import analytics.AnalyticsEvent
import visits.VisitLogEntry

/**
 * Base for location analytics events. Every subclass reports the visit's id and timestamp.
 */
internal abstract class LocationEvent(
    visit: VisitLogEntry,
) : AnalyticsEvent {
    override val params: Map<String, Any?> =
        mapOf(
            "id" to visit.id,
            "timestamp" to visit.timestamp,
        )
}
