package app.schedule.model

import app.schedule.list.ListItem
import java.time.ZonedDateTime

/** Section header of a schedule list: the day whose items follow it. */
interface ScheduleItem : ListItem {
    val day: ZonedDateTime?

    val date: ZonedDateTime?
        get() = day

    /** What a list's diff matches rows by (with [marker]); the day unless a row says otherwise. */
    val key: Any?
        get() = day

    /** The kind of row, for rows that share a [key] (a section and the "empty day" row of one day). */
    val marker: Any?
        get() = null

    val title: String?
        get() = null

    val subtitle: String?
        get() = null
}
