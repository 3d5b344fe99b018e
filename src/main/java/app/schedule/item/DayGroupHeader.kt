package app.schedule.item

import app.schedule.model.ScheduledItem
import com.pritelor.core.model.ActionRequest
import java.time.ZonedDateTime

/**
 * The agenda's gap row of a day: free time from [start] to [end] in which [sessionCount] sessions
 * of the schedule take place. [id] carries the range as "<start>-<end>".
 */
data class DayGroupHeader(
    override val id: ActionRequest,
    val tag: String?,
    override val day: ZonedDateTime,
    val start: ZonedDateTime,
    val end: ZonedDateTime,
    val sessionCount: Int
) : ScheduledItem {
    override val startTime: ZonedDateTime get() = start
    val endTime: ZonedDateTime get() = end
}
