package meetings

import java.time.ZonedDateTime

/** A meeting of the user, as the meetings service delivers it and the meeting table keeps it. */
data class Meeting(
    val externalId: String?,
    val start: ZonedDateTime,
    val end: ZonedDateTime,
    val id: String,
    val location: String?,
    val subject: String? = null,
    val description: String? = null,
    val extensions: List<MeetingExtension>? = null
)
