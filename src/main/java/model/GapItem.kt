package model

import app.schedule.list.ListItem
import java.time.ZonedDateTime

/** An agenda gap as its row shows it: free time from [startTime] to [endTime] on [date]. */
interface GapViewModel : ListItem {
    val startTime: ZonedDateTime
    val endTime: ZonedDateTime
    val date: ZonedDateTime

    /** How many sessions of the schedule fall into the gap. */
    val sessionCount: Int
    val tag: Any?
}

/** The row of an agenda gap. */
data class GapItem(
    override val startTime: ZonedDateTime,
    override val endTime: ZonedDateTime,
    override val date: ZonedDateTime,
    override val sessionCount: Int,
    override val tag: Any?
) : GapViewModel
