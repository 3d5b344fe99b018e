package actions

import java.util.concurrent.ConcurrentHashMap

/**
 * The handles of every kind of action, by action type name. Registering a type again replaces its
 * handle.
 */
class ActionRegistry {
    private val handles = ConcurrentHashMap<String, ActionHandle<*>>()

    fun register(handle: ActionHandle<*>) {
        handles[handle.actionType.name] = handle
    }

    @Suppress("UNCHECKED_CAST")
    fun getHandle(actionType: ActionType): ActionHandle<Action>? =
        handles[actionType.name] as ActionHandle<Action>?

    fun getHandle(action: Action): ActionHandle<Action>? = getHandle(action.actionType)

    /** True when the action's kind has a take-over that wants this state. */
    fun canTakeOver(action: Action): Boolean =
        getHandle(action)?.actionResult?.canTakeOver(action) == true

    /** The modules of all registered kinds. */
    fun actionFilter(): List<ActionModule> = handles.values.map { it.actionModule }
}
