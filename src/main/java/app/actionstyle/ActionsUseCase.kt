package app.actionstyle

import actions.Action
import app.actionview.ActionView

/** Draws actions of one kind: the view definition for an action at a size. */
interface ActionsUseCase<T : Action> {
    fun createStyle(action: T, actionViewStyle: ViewSize): ActionView
}
