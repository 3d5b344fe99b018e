package app.beacon

import visits.BeaconVisit

/** The visits seen in this run of the app, newest last (at most 200). */
class BeaconState {
    private val visits = ArrayList<BeaconVisit>()

    @Synchronized
    fun add(visit: BeaconVisit) {
        if (visits.size == 200) visits.removeAt(0)
        visits.add(visit)
    }

    @Synchronized
    fun visits(): List<BeaconVisit> = ArrayList(visits)
}
