package actions

import androidx.fragment.app.FragmentActivity
import app.actionstyle.ViewSize
import app.actionview.ActionView

/**
 * Rules shared by every screen that shows actions: whether an action state takes over the screen,
 * how it is drawn and whether it counts as set.
 */
object ActionPolicy {

    fun canHandle(registry: ActionRegistry, action: Action): Boolean = registry.canTakeOver(action)

    /**
     * Hands the action to its take-over when it wants one; follow-up actions go to [onResult].
     * Returns whether the action was taken over.
     */
    fun handle(
        registry: ActionRegistry,
        activity: FragmentActivity,
        action: Action,
        onResult: (Action) -> Unit,
    ): Boolean {
        val result = registry.getHandle(action)?.actionResult ?: return false
        if (!result.canTakeOver(action)) return false
        result.takeOver(activity, action, onResult)
        return true
    }

    /** How the action is drawn at this size; null when its kind is not registered. */
    fun viewDefinition(registry: ActionRegistry, size: ViewSize, action: Action): ActionView? =
        registry.getHandle(action)?.actionsUseCase?.createStyle(action, size)

    /** Whether any of the modules counts the action as set. */
    fun isVisible(filter: List<ActionModule>, action: Action): Boolean = filter.any { it.accepts(action) }
}
