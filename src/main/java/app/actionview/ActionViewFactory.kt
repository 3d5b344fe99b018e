package app.actionview

import actions.Action
import android.content.Context
import app.actionstyle.ViewSize
import viewkind.ViewKind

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

    /** Not loaded yet: nothing to tap. */
    open fun createIdle(action: Action, size: ViewSize): ActionView = ActionView(action, size, isClickable = false)

    /** A spinner with the config's label; not tappable while the action runs. */
    open fun createLoading(action: Action, size: ViewSize, config: ViewConfig): ActionView =
        ActionView(action, size, config.icon, config.text, isClickable = false, isLoading = true)

    /** The config's label and icon; shown set unless it is the plain [ViewKind.DEFAULT]. */
    open fun createDefault(context: Context, action: Action, size: ViewSize, config: ViewConfig): ActionView =
        ActionView(action, size, config.icon, config.text, config.isClickable, config.kind != ViewKind.DEFAULT, isEnabled = config.isEnabled)

    /** The same as [createLoading]. */
    open fun loading(action: Action, size: ViewSize): ActionView = createLoading(action, size)

    /** The config's icon and title, tappable. */
    open fun create(context: Context, action: Action, size: ViewSize, config: ActionViewConfig): ActionView =
        ActionView(action, size, config.icon, config.androidTitle)

    companion object {
        fun createDefault(): ActionViewFactory = ActionViewFactory()

        fun default(): ActionViewFactory = createDefault()

        fun create(): ActionViewFactory = createDefault()
    }
}
