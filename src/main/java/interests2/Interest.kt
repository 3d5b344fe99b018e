package interests2

import com.pritelor.core.model.ActionRequest

/** Whether the user is interested in an object (has it among the favourites). */
data class Interest(val request: ActionRequest, val state: InterestState)

enum class InterestState {
    Interested,
    NotInterested,

    /** Set for good (for example a session put on the schedule by the organiser); can't be removed. */
    Locked,

    /** The object can't be saved at all. */
    CannotBeInterested,
}
