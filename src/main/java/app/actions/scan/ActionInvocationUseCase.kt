package app.actions.scan

import actions.Action
import actions.ActionExecutor
import io.reactivex.Observable

/** Runs an action through the action framework and emits its states (loading, then the result). */
class ActionInvocationUseCase(private val executor: ActionExecutor<Action>) {

    operator fun invoke(action: Action): Observable<Action> = executor.execute(action)

    fun execute(action: Action): Observable<Action> = invoke(action)
}
