/*
 * Day header for the Today schedule; the day serves as its key, so headers for the same day count
 * as the same item.
 */
package app.today2

import app.schedule.model.ScheduleItem
import java.time.ZonedDateTime

data class TodayListSection(
    override val title: String,
    override val day: ZonedDateTime
) : ScheduleItem {
    override val key: Any = day

    override fun toString(): String = "TodayListSectionVM(title=$title, day=$day)"
}
