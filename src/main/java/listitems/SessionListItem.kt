package listitems

import actions.Action
import actions.ActionType
import app.schedule.model.ScheduleItem
import sessionitems.Session
import java.time.ZonedDateTime

/** The row of one session under its [section] header. */
data class SessionListItem(
    override val event: Session,
    override val title: String,
    override val subtitle: String?,
    override val startDate: ZonedDateTime,
    override val endDate: ZonedDateTime,
    override val time: String?,
    override val thumbnailUrl: String?,
    override val actions: Map<ActionType, Action>,
    override val rowData: Map<String, Any>?,
    val section: ScheduleItem,
) : DiscoverListItem
