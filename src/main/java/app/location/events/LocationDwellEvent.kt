package app.location.events

import visits.VisitLogEntry

internal class LocationDwellEvent(
    visit: VisitLogEntry,
) : LocationEvent(visit) {
    override val name: String = "location_dwell.v1"
    /**
     * Copies the base id and timestamp into a new map and adds the visit's dwell time.
     */
    override val attributes: Map<String, Any?> =
        super.attributes
            .toMutableMap()
            .apply {
                set("dwell_time", visit.dwellTime)
            }
}
