package actionmodel

import actions.Action
import actions.ActionType
import actionstate.ActionState
import registration.takeover.RegistrationFeatureKey
import registrationmodel.Registration

/** The sign-up action of one object: its registration and where the action stands. */
data class DiscoverIntent(val registration: Registration, val state: ActionState) : Action {
    override val actionType: ActionType get() = RegistrationFeatureKey
}
