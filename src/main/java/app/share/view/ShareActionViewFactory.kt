/*
 * Builds the view for a share action from its status. Empty gives an empty view and Loading gives
 * the factory's loading view. Invoked and Loaded both give a full view with the default share icon
 * and the title from the given strings.
 */
package app.share.view

import android.content.Context
import actionrender.ViewProvider as ActionViewProvider
import app.actionstyle.ViewSize
import emptyview.EmptyViews as EmptyActionView
import app.actionview.ActionView
import app.actionview.ActionViewConfig
import app.actionview.ActionViewFactory
import app.share.action.ShareAction
import app.share.core.ShareIcon
import app.sharing.ShareStrings

class ShareActionViewFactory(
    private val context: Context,
    private val semantics: ShareStrings,
    private val factory: ActionViewFactory = ActionViewFactory.default()
) : ActionViewProvider<ShareAction> {

    override fun createView(action: ShareAction, actionViewStyle: ViewSize): ActionView {
        // This when has no else branch, so it must cover every Status value; adding a status means
        // adding a case here.
        return when (action.status()) {
            ShareAction.Status.Empty -> EmptyActionView.create(action, actionViewStyle)
            ShareAction.Status.Loading -> factory.loading(action, actionViewStyle)
            ShareAction.Status.Invoked, ShareAction.Status.Loaded ->
                factory.create(
                    context,
                    action,
                    actionViewStyle,
                    ActionViewConfig(
                        icon = ShareIcon.Default,
                        androidTitle = semantics.shareTitle
                    )
                )
        }
    }
}
