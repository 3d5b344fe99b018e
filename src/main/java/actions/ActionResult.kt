package actions

import androidx.fragment.app.FragmentActivity

/**
 * Takes over the screen for an action state that needs the user (a dialog, a login, ...).
 * [onResult] feeds a follow-up action back to be run.
 */
interface ActionResult<T : Action> {
    fun canTakeOver(action: T): Boolean

    fun takeOver(activity: FragmentActivity, action: T, onResult: (Action) -> Unit)
}
