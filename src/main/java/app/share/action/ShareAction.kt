package app.share.action

import actions.Action
import actions.ActionType
import app.share.core.ShareFeatureKey
import com.pritelor.core.model.ActionRequest

/** The share button of one object ([request] carries its data) and where the share stands. */
data class ShareAction(private val request: ActionRequest, private val status: Status = Status.Loaded) : Action {
    override val actionType: ActionType get() = ShareFeatureKey

    fun status(): Status = status

    fun request(): ActionRequest = request

    /** Empty: nothing to share; Invoked: tapped, the share sheet is to show. */
    enum class Status { Empty, Loading, Invoked, Loaded }
}
