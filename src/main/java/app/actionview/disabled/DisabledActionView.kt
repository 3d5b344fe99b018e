package app.actionview.disabled

import actions.Action
import app.actionstyle.ViewSize
import app.actionview.ActionView

/** The definition of an action that cannot be taken on its object: shown greyed out, not tappable. */
object DisabledActionView {
    fun create(action: Action, size: ViewSize): ActionView =
        ActionView(action, size, isClickable = false, isEnabled = false)
}
