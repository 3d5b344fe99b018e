package todaycards

import app.schedule.model.ScheduledItem
import app.schedule3.dayGroupTarget
import com.pritelor.core.model.ActionRequest
import java.time.ZonedDateTime

/** The row of a Today list day that has nothing (left) on it. */
data class EmptySessionItem(val title: String, override val day: ZonedDateTime) : ScheduledItem {
    override val id: ActionRequest = ActionRequest(dayGroupTarget(), day.toLocalDate().toString())
    override val startTime: ZonedDateTime get() = day
}
