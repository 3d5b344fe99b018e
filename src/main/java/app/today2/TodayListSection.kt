package app.today2

import listmodel.ScheduleItem
import java.time.ZonedDateTime

data class TodayListSection(
    val title: String,
    override val day: ZonedDateTime
) : ScheduleItem {
    /**
     * Diffing identifies a section by its day alone, never its title.
     */
    override val key: Any = day

    override fun toString(): String = "TodayListSectionVM(title=$title, day=$day)"
}
