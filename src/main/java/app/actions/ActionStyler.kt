/*
 * Turns an interest action into an action view by choosing one of four builders from the interest
 * state and load state, in a fixed priority order. Only the two non-loading factory paths get an
 * ActionViewOptions, which buildOptions derives from the same two states.
 */
package app.actions

import android.content.Context
import app.actionicons.ActionIcons
import app.actionstyle.ActionsUseCase
import app.actionstyle.ViewSize
import app.actionview.ActionView
import app.actionview.ActionViewFactory
import app.actionview.ActionViewOptions
import app.actionview.disabled.DisabledActionView
import app.interestactions.InterestAction
import app.interests.LoadState
import app.interests2.InterestMessages
import interests2.InterestState

/** Builds the action view for an interest action from its interest state and load state.  */
open class ActionStyler(
    private val context: Context,
    private val config: InterestMessages,
    private val factory: ActionViewFactory = ActionViewFactory.createDefault()
) : ActionsUseCase<InterestAction> {

    override fun createStyle(
        action: InterestAction,
        actionViewStyle: ViewSize
    ): ActionView {
        return when {
            // This test comes before the load-state checks, so an action that cannot be interested
            // always gets the disabled view, even while loading.
            action.interest.state == InterestState.CannotBeInterested -> DisabledActionView.create(
                action,
                actionViewStyle
            )
            action.loadState == LoadState.Loading -> factory.createLoading(action, actionViewStyle)
            else -> {
                val options = buildOptions(action)
                // A Done load state goes to createDone, and only the remaining states reach
                // factory.create, which is the one call that also needs the context.
                if (action.loadState is LoadState.Done) {
                    factory.createDone(action, actionViewStyle, options)
                } else {
                    factory.create(context, action, actionViewStyle, options)
                }
            }
        }
    }

    protected open fun buildOptions(action: InterestAction): ActionViewOptions {
        val id = action.interest.request.target.type
        return when {
            // Done is tested before the interest state, so a finished action shows the normal icon
            // and the loading message whatever its interest state.
            action.loadState is LoadState.Done -> ActionViewOptions(
                ActionIcons.normal,
                config.getLoadingMessage()
            )
            action.interest.state == InterestState.Interested -> ActionViewOptions(
                ActionIcons.interested,
                config.getRemoveMessage(id),
                isActive = true
            )
            // Locked is the only case that turns clicks off while still marking the view active.
            action.interest.state == InterestState.Locked -> ActionViewOptions(
                ActionIcons.locked,
                config.getLockedMessage(id),
                isClickable = false,
                isActive = true
            )
            else -> ActionViewOptions(
                ActionIcons.normal,
                config.getSaveMessage(id)
            )
        }
    }
}
