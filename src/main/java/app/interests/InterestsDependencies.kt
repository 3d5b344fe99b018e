/*
 * Exposes the interests feature to the action framework through ActionHandle: a fixed type key and
 * module, with a styler, repository and executor built from InterestsComponent. Each of these is
 * lazy, so the component's settings, session or analytics are fetched only when that piece is
 * first read, and only once.
 */
package app.interests

import android.content.Context
import app.actions.ActionStyler
import app.interests2.InterestActionUseCase
import app.interestactions.InterestAction
import interestsdata.InterestsRepository
import interests.InterestsComponent
import interests.InterestsFeature
import actions.ActionHandle
import actions.ActionRepository
import actions.ActionType
import actions.ActionExecutor
import actions.ActionModule
import actions.ActionResult
import app.actionstyle.ActionsUseCase

open class InterestsDependencies(
    private val context: Context,
    private val interestsComponent: InterestsComponent,
) : ActionHandle<InterestAction> {
    override val actionType: ActionType = InterestsFeatureKey
    override val actionModule: ActionModule = InterestsFeature
    override val actionsUseCase: ActionsUseCase<InterestAction> by lazy {
        ActionStyler(context, interestsComponent.getSettings())
    }
    /**
     * A getter, not a stored value, so every read returns null and there is no result handler.
     */
    override val actionResult: ActionResult<InterestAction>? get() = null
    override val actionRepository: ActionRepository<InterestAction> by lazy {
        InterestsRepository(interestsComponent.getSession())
    }
    override val actionExecutor: ActionExecutor<InterestAction> by lazy {
        InterestActionUseCase(interestsComponent.getAnalytics())
    }
}
