package schedule

import java.time.ZonedDateTime

/** A session the user set a reminder for: its id, its title and when it starts. */
interface ScheduledSession {
    fun id(): String
    fun title(): String
    fun startTime(): ZonedDateTime
}
