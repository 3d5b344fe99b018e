package emptyview

import actions.Action
import app.actionstyle.ViewSize
import app.actionview.ActionView

/** The definition of an action with nothing to show: no icon, no label, not tappable. */
object EmptyViews {
    fun create(action: Action, size: ViewSize): ActionView = ActionView(action, size, isClickable = false)
}
