package actions

import app.actionstyle.ActionsUseCase

/** Everything the framework needs for one kind of action: how to load, run, draw and take it over. */
interface ActionHandle<T : Action> {
    val actionType: ActionType
    val actionModule: ActionModule
    val actionsUseCase: ActionsUseCase<T>
    val actionResult: ActionResult<T>?
    val actionRepository: ActionRepository<T>
    val actionExecutor: ActionExecutor<T>
}
