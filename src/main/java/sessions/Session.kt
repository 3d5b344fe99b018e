package sessions

import actions.Action
import actions.ActionType
import com.pritelor.core.model.ActionRequest
import java.time.ZonedDateTime

/**
 * A session as a Today card shows it. [serial] is a text shown in place of the time range (null:
 * the time range); [actions] are the session's actions by kind (null: none known).
 */
data class Session(
    val key: ActionRequest,
    val serial: String?,
    val start: ZonedDateTime,
    val end: ZonedDateTime,
    val title: String,
    val actions: Map<ActionType, Action>?
)
