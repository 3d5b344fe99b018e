package app.beacon

import visits.BeaconVisit

/** Where the delegates' visits go. */
interface BeaconConfig {
    fun onVisit(visit: BeaconVisit)
}
