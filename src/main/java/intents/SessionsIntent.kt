package intents

import actions.Action as ActionModel
import sessiondata.SessionFilter

/** What a session list asks its view model ([schedule.SessionsViewModel]) to do. */
sealed class SessionsIntent : mvi.Action {
    /** Nothing to load yet. */
    object Idle : SessionsIntent()

    /** Load the sessions that [filter] selects. */
    data class Filter(val filter: SessionFilter) : SessionsIntent()

    /** Run a row's [action]. */
    data class Action(val action: ActionModel) : SessionsIntent()

    /** Run [action], which a taken-over action gave back, and keep the list at [position]. */
    data class NextAction(val action: ActionModel, val position: Int?) : SessionsIntent()

    /** Keep the list at [position] (null: the position has been applied). */
    data class PartialList(val position: Int?) : SessionsIntent()

    /** The intents under the names that the list screen ([ScheduleIntent]) gives them. */
    companion object {
        fun ScrollPosition(position: Int?): SessionsIntent = PartialList(position)

        fun ActionClicked(action: ActionModel): SessionsIntent = Action(action)

        /** [result] of the screen's handling of [action]: run it, unless it is the action itself (already run). */
        fun ActionResult(action: ActionModel, result: ActionModel): SessionsIntent =
            if (result == action) PartialList(null) else NextAction(result, null)
    }
}

/** The list screen's name of [SessionsIntent]. */
typealias ScheduleIntent = SessionsIntent
