/*
 * Location event for a beacon action during a visit; its params copy the base id and timestamp and
 * add the action's identifier under action_id.
 */
package app.location.events

import beacon.BeaconAction
import visits.VisitLogEntry

internal class LocationActionEvent(
    visit: VisitLogEntry,
    action: BeaconAction,
) : LocationEvent(visit) {
    override val name: String = "location_action.v1"
    override val params: Map<String, Any?> =
        super.params
            .toMutableMap()
            .apply {
                set("action_id", action.actionId)
            }
}
