package app.beacon

import beaconevents.BeaconTriggerEvent
import visits.BeaconVisit

/** Where the delegates' visits go. */
interface BeaconConfig {
    fun onVisit(visit: BeaconVisit)

    /** A trigger made by hand (the beacon debug screen's test trigger) goes on as a visit. */
    fun dispatch(event: BeaconTriggerEvent) = onVisit(BeaconVisit(event.major, event.type, event.timestamp, event.dwellTime))
}
