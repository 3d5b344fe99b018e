/*
 * Dwell location event whose params extend the base id and timestamp with the visit's dwell time
 * under dwell_time.
 */
package app.location.events

import visits.VisitLogEntry

internal class LocationDwellEvent(
    visit: VisitLogEntry,
) : LocationEvent(visit) {
    override val name: String = "location_dwell.v1"
    override val params: Map<String, Any?> =
        super.params
            .toMutableMap()
            .apply {
                set("dwell_time", visit.dwellTime)
            }
}
