package visits

import app.beacon.TriggerType

/** One beacon or location event a delegate saw: arrival, dwell or departure at a beacon. */
data class BeaconVisit(
    val beaconId: String,
    val type: TriggerType,
    val timeMillis: Long = System.currentTimeMillis(),
    val dwellMillis: Long = 0,
)
