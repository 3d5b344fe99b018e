/*
 * Connects the share action to the action framework and the details page. ShareDetailsViewFactory
 * builds each share section and, the first time, registers a ShareActionHandle in the shared
 * action registry. The handle's repository gives sessions a Loaded action and other targets an
 * Empty one. Its executor moves the action between Loaded and Invoked on each run and leaves Empty
 * ones as they are.
 */
package app.share.view

import action.view.ActionDetailSection
import actions.ActionComponent
import actions.ActionExecutor
import actions.ActionFeature
import actions.ActionHandle
import actions.ActionModule
import actions.ActionRepository
import actions.ActionType
import android.content.Context
import android.database.Cursor
import app.share.action.ShareAction
import app.share.core.ShareComponent
import app.share.core.ShareFeatureKey
import app.sharing.ShareStrings
import com.pritelor.core.model.ActionRequest
import com.pritelor.core.model.ServiceLocator
import com.selbero.azimov.Controller
import com.selbero.azimov.model.DataObject
import details.DetailsParams
import io.reactivex.Observable

/** The share action on a session: a tap takes over with the share preview or the send intent. */
open class ShareActionHandle(context: Context, component: ShareComponent) : ActionHandle<ShareAction> {
    override val actionType: ActionType = ShareFeatureKey
    override val actionModule: ActionModule = ActionFeature(ShareFeatureKey) { false }
    override val actionsUseCase = ShareActionViewFactory(context, ShareStrings())
    override val actionResult = ShareActionTakeOverRender(context, component)

    override val actionRepository = object : ActionRepository<ShareAction> {
        // Only targets whose type is "session" get a working button; the executor below returns an
        // Empty action unchanged, so it never reaches Invoked.
        override fun getAction(request: ActionRequest): ShareAction =
            ShareAction(request, if (request.target.type == "session") ShareAction.Status.Loaded else ShareAction.Status.Empty)
    }

    override val actionExecutor = object : ActionExecutor<ShareAction> {
        // Each run emits one new state: Loaded or Loading becomes Invoked, and Invoked goes back
        // to Loaded, so two runs from Loaded end at Loaded.
        override fun execute(action: ShareAction): Observable<ShareAction> = Observable.just(
            when (action.status()) {
                ShareAction.Status.Empty -> action
                // The share sheet has been shown: back to the button.
                ShareAction.Status.Invoked -> action.copy(status = ShareAction.Status.Loaded)
                else -> action.copy(status = ShareAction.Status.Invoked)
            }
        )
    }
}

/** The "share" detail section: the share button of a session's page. */
internal object ShareDetailsViewFactory : (Cursor, DetailsParams, DataObject) -> ActionDetailSection {
    override fun invoke(cursor: Cursor, params: DetailsParams, dataObject: DataObject): ActionDetailSection {
        val locator = ServiceLocator.getInstance()
        val registry = locator.get(ActionComponent::class).actionRegistry
        // The registry comes from the ServiceLocator's ActionComponent, so this check leaves one
        // handle in it however many share sections are built.
        if (registry.getHandle(ShareFeatureKey) == null) {
            registry.register(ShareActionHandle(Controller.getAppContext(), locator.get(ShareComponent::class)))
        }
        return ActionDetailSection(ShareFeatureKey, cursor, params, dataObject)
    }
}
