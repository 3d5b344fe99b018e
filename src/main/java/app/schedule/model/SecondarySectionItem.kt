package app.schedule.model

import java.time.ZonedDateTime

/** A header within a section of a schedule list: its title (null: the day is shown) and its day. */
data class SecondarySectionItem(
    override val title: String?,
    override val day: ZonedDateTime?
) : ScheduleItem
