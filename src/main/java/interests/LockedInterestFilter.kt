package interests

import actions.Action
import app.interestactions.InterestAction
import interests2.InterestState

/**
 * Passes any [InterestAction] that has an [InterestState.Interested] or [InterestState.Locked] state.
 */
internal object LockedInterestFilter : (Action) -> Boolean {
    /**
     * Accepts only Interest actions, and only in the Interested or Locked state.
     */
    override fun invoke(action: Action): Boolean {
        return if (action is InterestAction) {
            // Any other state is rejected, as is any action that is not an Interest.
            arrayOf(InterestState.Interested, InterestState.Locked).contains(action.interest.state)
        } else {
            false
        }
    }
}
