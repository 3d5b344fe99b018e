package app.beacon

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import visits.BeaconVisit

/** When each beacon last triggered, and the beacons in range with their last trigger. */
class TriggerTracker {

    /** A beacon in range: its id and the trigger that put it there. */
    class InRangeAction(private val id: String, private val type: TriggerType) {
        fun getId(): String = id
        fun name(): String = type.name
    }

    private val triggerTimes = ConcurrentHashMap<String, Long>()
    private val inRange = CopyOnWriteArrayList<InRangeAction>()

    fun onVisit(visit: BeaconVisit) {
        triggerTimes[visit.beaconId] = visit.timeMillis
        inRange.removeAll { it.getId() == visit.beaconId }
        if (visit.type != TriggerType.DEPARTURE) inRange.add(InRangeAction(visit.beaconId, visit.type))
    }

    fun getTriggerTimes(): Map<String, Long> = HashMap(triggerTimes)

    fun getInRangeActions(): List<InRangeAction> = ArrayList(inRange)

    fun resetInRange() = inRange.clear()

    fun clearTriggered() = triggerTimes.clear()
}
