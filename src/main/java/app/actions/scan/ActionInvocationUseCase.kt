package app.actions.scan

import actions.Action
import actions.ActionExecutor
import io.reactivex.Observable

/**
 * Runs an action through the action framework and emits its states (loading, then the result).
 * The action runs once, on the first subscription; later subscribers get the states it went
 * through replayed, then the rest.
 */
class ActionInvocationUseCase(private val executor: ActionExecutor<Action>) {

    operator fun invoke(action: Action): Observable<Action> = executor.execute(action).replay().autoConnect()

    fun execute(action: Action): Observable<Action> = invoke(action)
}
