package app.schedule.item

import java.time.ZonedDateTime

/** A day of the schedule's day selector; [isEnabled] false: nothing of the event on that day. */
interface DayItem {
    val date: ZonedDateTime
    val isEnabled: Boolean
}

data class DayMarker(override val date: ZonedDateTime, override val isEnabled: Boolean) : DayItem
