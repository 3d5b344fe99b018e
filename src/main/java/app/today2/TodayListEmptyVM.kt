/*
 * A schedule list item for an empty state, with a fixed marker object and a blank subtitle.
 */
package app.today2

import app.schedule.model.ScheduleItem
import java.time.ZonedDateTime

data class TodayListEmptyVM(override val title: String, override val day: ZonedDateTime?) : ScheduleItem {

    object EmptyMarker

    override val marker: Any = EmptyMarker

    override val subtitle: String = ""
}
