package beaconevents

import app.beacon.TriggerType

/** A beacon trigger: the beacon (major and minor id, uuid), what happened, when, and the time stayed (ms). */
data class BeaconTriggerEvent(
    val major: String,
    val type: TriggerType,
    val minor: String?,
    val timestamp: Long,
    val dwellTime: Long,
    val uuid: String,
)
