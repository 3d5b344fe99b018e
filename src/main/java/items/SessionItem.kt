package items

import actions.Action
import actions.ActionType
import app.schedule.list.ListItem
import com.pritelor.core.model.ActionRequest
import java.time.ZonedDateTime

/** What a session row of the schedule lists shows of its session. */
interface SessionItem : ListItem {
    val id: ActionRequest
    val title: String
    val subtitle: String?

    /** A time text shown instead of the formatted start and stop (null: the formatted range). */
    val timeDisplay: String?
    val timeStart: ZonedDateTime
    val timeStop: ZonedDateTime
    val venue: String?
    val actions: Map<ActionType, Action>

    /** The session's extra data, for the row's extra lines. */
    val extraData: Map<String, Any>?
    val pictureUrl: String?
}
