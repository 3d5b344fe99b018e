package models

import java.time.ZonedDateTime

/** A session row of the schedule database as the invite data source reads it. */
data class SessionData(
    val id: String,
    val title: String?,
    val startTime: ZonedDateTime,
    val endTime: ZonedDateTime,
    val room: String?,
    val subtitle: String?,
    val description: String?
)
