package actions

/**
 * Decides which actions of its [actionType] count as set (for example a saved interest).
 */
interface ActionModule {
    val actionType: ActionType

    fun accepts(action: Action): Boolean
}

/** An [ActionModule] made of an action type and the filter that decides which actions belong to it. */
open class ActionFeature(
    override val actionType: ActionType,
    private val filter: (Action) -> Boolean,
) : ActionModule {
    override fun accepts(action: Action): Boolean = action.actionType == actionType && filter(action)
}
