package model

import app.schedule.list.ListItem
import java.time.ZonedDateTime

/** What the row of a day without items says. */
interface EmptyDayItem : ListItem {
    val title: String
    val subtitle: String?
}

/** The row of a day of the schedule that has no items. */
data class EmptyDay(
    override val title: String,
    override val subtitle: String?,
    val day: ZonedDateTime
) : EmptyDayItem
