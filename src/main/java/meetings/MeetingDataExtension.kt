package meetings

/** An extra value of one meeting, as the schedule shows it: meeting id, key and value. */
data class MeetingDataExtension(
    val meetingId: String,
    val key: String,
    val value: String?
)
