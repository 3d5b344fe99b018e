package app.schedule.model

import java.time.ZonedDateTime

/** The header of a schedule section: its title (null: the day is shown) and its day. */
data class PrimarySectionItem(
    override val title: String?,
    override val day: ZonedDateTime?
) : ScheduleItem
