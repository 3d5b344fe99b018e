package app.beacon

import visits.BeaconVisit

/**
 * The beacon setup of this app run: visits are logged in the state and, while the user has
 * beacons on, reported (with the user and session) to the listeners.
 */
class BeaconSession(
    val beaconState: BeaconState,
    val beaconManager: BeaconManager,
    val beaconProvider: BeaconProvider,
    val user: Any?,
    val sessionId: String,
    val triggerTracker: TriggerTracker,
) : BeaconConfig {

    private val listeners = java.util.concurrent.CopyOnWriteArrayList<(Map<String, Any?>) -> Unit>()

    fun addReportListener(listener: (Map<String, Any?>) -> Unit) {
        listeners.add(listener)
    }

    override fun onVisit(visit: BeaconVisit) {
        beaconState.add(visit)
        beaconManager.setInRange(visit.beaconId, visit.type != TriggerType.DEPARTURE)
        util.EventBusUtil.post(proximity.InRangeBeaconActionsEvent())
        triggerTracker.onVisit(visit)
        util.UiThread.run {
            util.EventBusUtil.post(events.VisitEvent(visits.VisitLogEntry(visit.beaconId, visit.timeMillis, visit.dwellMillis)))
            util.EventBusUtil.post(events.ActionTriggerEvent())
        }
        if (beaconManager.isEnabled()) {
            val report = beaconProvider.report(visit, user, sessionId)
            listeners.forEach { it(report) }
        }
    }
}
