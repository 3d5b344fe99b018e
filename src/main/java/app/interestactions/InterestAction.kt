package app.interestactions

import actions.Action
import actions.ActionType
import app.interests.InterestsFeatureKey
import app.interests.LoadState
import interests2.Interest

/** The interest button of one object: its interest and where the last toggle stands. */
data class InterestAction(
    val interest: Interest,
    val loadState: LoadState = LoadState.Idle,
) : Action {
    override val actionType: ActionType get() = InterestsFeatureKey
}
