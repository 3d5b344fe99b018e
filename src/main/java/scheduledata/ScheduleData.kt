package scheduledata

import app.schedule.item.DayItem
import model.SchedulePage

/** What the schedule screen shows: the [days] of its day selector and its [pages] (tabs) with their rows. */
data class ScheduleData(
    val days: List<DayItem>,
    val pages: List<SchedulePage>
)
