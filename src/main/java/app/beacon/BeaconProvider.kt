package app.beacon

import visits.BeaconVisit

/** Builds the report of a visit: the visit with the app facts the manager holds. */
class BeaconProvider(private val beaconManager: BeaconManager) {
    fun report(visit: BeaconVisit, user: Any?, sessionId: String): Map<String, Any?> =
        (beaconManager.appInfo ?: emptyMap()) + mapOf(
            "beacon" to visit.beaconId,
            "type" to visit.type.name,
            "time" to visit.timeMillis,
            "user" to user?.toString(),
            "session" to sessionId,
        )
}
