/*
 * Lets an action kind supply its drawn view through createView, and the inherited createStyle
 * forwards to it with the same action and size.
 */
package actionrender

import actions.Action
import app.actionstyle.ActionsUseCase
import app.actionstyle.ViewSize
import app.actionview.ActionView

/** Draws actions of one kind ([ActionsUseCase]) through [createView]. */
interface ViewProvider<T : Action> : ActionsUseCase<T> {
    fun createView(action: T, actionViewStyle: ViewSize): ActionView

    override fun createStyle(action: T, actionViewStyle: ViewSize): ActionView = createView(action, actionViewStyle)
}
