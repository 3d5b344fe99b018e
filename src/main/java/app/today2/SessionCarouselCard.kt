/*
 * Holds a session row: its key, a pair of shown time and spoken time, body text, and optional
 * actions by type.
 */
package app.today2

import actions.Action
import actions.ActionType
import com.pritelor.core.model.ActionRequest

data class SessionCarouselCard(
    override val key: ActionRequest,
    val time: Pair<String, String>,
    val body: String,
    val actions: Map<ActionType, Action>?
): TodayItem {
    override fun toString(): String =
        "SessionCarouselCardVM(id=$key, time=$time, body=$body, actions=$actions)"
}
