package visits

/** One logged visit at a beacon or location: its id, when it happened and how long it lasted (ms). */
data class VisitLogEntry(
    val id: String,
    val timestamp: Long,
    val dwellTime: Long,
)
