package viewmodels

import actions.Action
import actions.ActionType
import app.schedule.list.ListItem
import app.schedule.model.ScheduleItem
import com.pritelor.core.model.ActionRequest
import java.time.ZonedDateTime

/** A meeting row of the schedule lists, under its [section] header. */
data class MeetingViewModel(
    val id: ActionRequest,
    val title: String,
    val start: ZonedDateTime,
    val end: ZonedDateTime,
    val location: String?,
    val section: ScheduleItem,
    val actions: Map<ActionType, Action>,
) : ListItem
