package interests

import action.model.Action
import interests.data.Interest
import interests2.InterestState

/**
 * Passes any [Interest] action that has an [InterestState.Interested] or [InterestState.Locked] state.
 */
internal object LockedInterestFilter : (Action) -> Boolean {
    /**
     * Accepts only Interest actions, and only in the Interested or Locked state.
     */
    override fun invoke(action: Action): Boolean {
        return if (action is Interest) {
            // Any other state is rejected, as is any action that is not an Interest.
            arrayOf(InterestState.Interested, InterestState.Locked).contains(action.status.state)
        } else {
            false
        }
    }
}
