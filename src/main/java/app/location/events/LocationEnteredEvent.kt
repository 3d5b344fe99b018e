/*
 * Entry location event that reports only the base visit id and timestamp params.
 */
package app.location.events

import visits.VisitLogEntry

internal class LocationEnteredEvent(
    visit: VisitLogEntry,
) : LocationEvent(visit) {
    override val name: String = "location_entered.v1"
}
