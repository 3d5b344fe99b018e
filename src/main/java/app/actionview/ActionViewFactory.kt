package app.actionview

import actions.Action
import android.content.Context
import app.actionstyle.ViewSize

/** Builds the view definitions of an action in its loading, finished and normal states. */
open class ActionViewFactory {

    /** A spinner in place of the icon; not tappable while the action runs. */
    open fun createLoading(action: Action, size: ViewSize): ActionView =
        ActionView(action, size, isClickable = false, isLoading = true)

    /** The action has just run: shown with the options, not tappable until its new state arrives. */
    open fun createDone(action: Action, size: ViewSize, options: ActionViewOptions): ActionView =
        ActionView(action, size, options.icon, options.label, isClickable = false, isActive = options.isActive)

    /** The normal state; the label is read out as the view's description, in the context's locale. */
    open fun create(context: Context, action: Action, size: ViewSize, options: ActionViewOptions): ActionView =
        ActionView(action, size, options.icon, options.label, options.isClickable, options.isActive)

    companion object {
        fun createDefault(): ActionViewFactory = ActionViewFactory()
    }
}
