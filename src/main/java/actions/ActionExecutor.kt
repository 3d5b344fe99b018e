package actions

import io.reactivex.Observable

/** Runs an action and emits its states as it goes (loading, then the result). */
interface ActionExecutor<T : Action> {
    fun execute(action: T): Observable<T>
}

/** An [ActionExecutor] written as a function of the action. */
interface ActionHandler<T : Action> : ActionExecutor<T> {
    operator fun invoke(action: T): Observable<T>

    override fun execute(action: T): Observable<T> = invoke(action)
}
