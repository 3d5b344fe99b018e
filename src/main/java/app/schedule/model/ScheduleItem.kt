package app.schedule.model

import app.schedule.list.ListItem
import java.time.ZonedDateTime

/** Section header of a schedule list: the day whose items follow it. */
interface ScheduleItem : ListItem {
    val day: ZonedDateTime?

    val date: ZonedDateTime?
        get() = day
}
