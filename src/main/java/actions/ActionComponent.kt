package actions

import app.actions.scan.ActionInvocationUseCase
import app.actionview.ActionViewBuilder
import io.reactivex.Observable

/**
 * The action framework: the registry that modules add their action kinds to, and an executor that
 * runs any action through its kind's executor.
 */
open class ActionComponent {
    val actionRegistry = ActionRegistry()

    val actionExecutor: ActionExecutor<Action> = object : ActionExecutor<Action> {
        override fun execute(action: Action): Observable<Action> {
            val handle = actionRegistry.getHandle(action)
                ?: return Observable.error(IllegalStateException("No handle for action type ${action.actionType.name}"))
            return handle.actionExecutor.execute(action)
        }
    }

    /** The registry of action kinds, for screens that ask whether an action takes over the screen. */
    fun actionHandler(): ActionRegistry = actionRegistry

    /** Shared looks of the action views. */
    fun actionViewBuilder(): ActionViewBuilder = ActionViewBuilder()

    /** The modules of the registered action kinds; an action that one of them accepts is one the lists show. */
    fun actionFilter(): List<ActionModule> = actionRegistry.actionFilter()

    /** Runs an action through [actionExecutor]. */
    fun actionEvents(): ActionInvocationUseCase = ActionInvocationUseCase(actionExecutor)
}
