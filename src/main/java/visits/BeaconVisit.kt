package visits

/** One beacon or location event a delegate saw: arrival, dwell or departure at a beacon. */
data class BeaconVisit(
    val beaconId: String,
    val type: Type,
    val timeMillis: Long = System.currentTimeMillis(),
) {
    enum class Type { ARRIVAL, DWELL, DEPARTURE }
}
