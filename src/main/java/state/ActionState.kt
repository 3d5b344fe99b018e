package state

import actions.Action

/** A row's action as the list screen sees it: [Pending] while it waits for the screen to take it over. */
abstract class ActionState {
    object None : ActionState()

    data class Pending(val action: Action) : ActionState()
}

/** The list screen's names of the session list's state and of its view model's results. */
typealias ScheduleViewState = viewstates.ScheduleListState
typealias ScheduleStateReducer = viewstates.ScheduleViewState
