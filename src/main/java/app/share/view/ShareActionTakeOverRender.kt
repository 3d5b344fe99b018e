/*
 * Carries out an invoked share action. canRender accepts only actions in Invoked status. render
 * runs the share use case on an IO coroutine, then on the main thread either shows a preview
 * dialog or starts an intent built by the share settings. The component provides the data source
 * eagerly, and the use case, settings and view state lazily on first use. The callback gets the
 * original action once content is found, or a copy marked Empty when the use case returns null.
 */
package app.share.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import app.action.ActionTakeOverRenderer
import app.functions.UnaryFunction
import app.logging.ErrorReporter
import app.share.action.ShareAction
import app.share.core.ShareComponent
import app.share.core.ShareError
import app.share.data.ShareDataSource
import app.share.domain.ShareUseCase
import app.share.intent.ShareSettings
import app.share.state.ShareViewState
import app.sharepreview.SharePreviewDialogFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ShareActionTakeOverRender(
    private val context: Context,
    private val shareComponent: ShareComponent
) : ActionTakeOverRenderer<ShareAction> {

    private val shareDataSource: ShareDataSource = shareComponent.dataSource()
    private val shareUseCase: ShareUseCase by lazy { shareComponent.useCase() }
    private val shareSettings: ShareSettings by lazy { shareComponent.settings() }
    private val shareViewState: ShareViewState by lazy { shareComponent.viewState(context) }

    override fun canRender(action: ShareAction): Boolean {
        return action.status() == ShareAction.Status.Invoked
    }

    override fun render(activity: Activity, action: ShareAction, callback: UnaryFunction<in ShareAction, Unit>) {
        val coroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
        coroutineScope.launch {
            val shareContent = shareUseCase.execute(action.request())

            if (shareContent != null) {
                // The dialog needs supportFragmentManager, so a plain Activity always takes the
                // intent path, even when both flags are set.
                if (
                    activity is FragmentActivity &&
                    shareDataSource.isDialogEnabled() &&
                    shareDataSource.useViewState()
                ) {
                    withContext(Dispatchers.Main) {
                        SharePreviewDialogFragment.showPreview(activity.supportFragmentManager, shareViewState.fromContent(shareContent))
                    }
                } else {
                    // With useViewState false, the raw content data goes into the intent instead
                    // of a mapped view state.
                    val shareData = if (shareDataSource.useViewState()) shareViewState.fromContent(shareContent) else shareContent.data()
                    val intent: Intent? = shareSettings.intentFor(shareContent, shareData)
                    withContext(Dispatchers.Main) {
                        if (intent != null) {
                            activity.startActivity(intent)
                        } else {
                            ErrorReporter.getInstance().error(ShareError.NoIntent).report()
                        }
                    }
                }
                // This runs on the IO dispatcher, not the main thread, and also runs after a
                // NoIntent error.
                callback.invoke(action)
            } else {
                ErrorReporter.getInstance().error(ShareError.NoContent).report()
                callback.invoke(action.copy(status = ShareAction.Status.Empty))
            }

            cancel()
        }
    }
}
