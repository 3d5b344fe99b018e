package listitems

import actions.Action
import actions.ActionType
import app.schedule.list.ListItem
import sessionitems.Session
import java.time.ZonedDateTime

/** A session row of the lists: the session ([event]) with the texts, times, picture, actions and extra data it shows. */
interface DiscoverListItem : ListItem {
    val event: Session
    val title: String
    val subtitle: String?
    val startDate: ZonedDateTime
    val endDate: ZonedDateTime

    /** A time text shown instead of the formatted start and end (null: the formatted range). */
    val time: String?
    val thumbnailUrl: String?
    val actions: Map<ActionType, Action>

    /** The session's extra data (featured, recommendation, schedule info, ...) for the row's extra lines. */
    val rowData: Map<String, Any>?
}
