package actions

import com.pritelor.core.model.ActionRequest

/** A state of the user's actions. */
interface ActionsState {
    /** The objects whose action was removed in this state; null when none was. */
    fun removedActions(): Set<ActionRequest>?
}
