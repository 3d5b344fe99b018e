package viewstates

import app.schedule.list.ListItem
import app.viewmodel.StateReducer
import state.ActionState
import state.ListViewState

/**
 * A session list's state: loading, failed, or showing its rows ([data]; null: none), the row to
 * scroll to ([position]) and the action that waits for the screen ([actionState]).
 */
data class ScheduleListState(
    override val isLoading: Boolean,
    override val data: List<ListItem>?,
    override val error: Throwable? = null,
    val position: Int? = null,
    val actionState: ActionState = ActionState.None
) : ListViewState<List<ListItem>>

/** A result of the session list's view model; it is reduced onto the list's state. An action waits for the screen until the next result. */
sealed class ScheduleViewState : StateReducer<ScheduleListState>() {
    class Loading : ScheduleViewState() {
        override fun reduce(previousState: ScheduleListState) =
            previousState.copy(isLoading = true, error = null, actionState = ActionState.None)
    }

    class Empty : ScheduleViewState() {
        override fun reduce(previousState: ScheduleListState) =
            previousState.copy(isLoading = false, data = null, error = null, actionState = ActionState.None)
    }

    class Loaded(val list: List<ListItem>) : ScheduleViewState() {
        override fun reduce(previousState: ScheduleListState) =
            previousState.copy(isLoading = false, data = list, error = null, actionState = ActionState.None)
    }

    class Error(val error: Throwable) : ScheduleViewState() {
        override fun reduce(previousState: ScheduleListState) =
            previousState.copy(isLoading = false, error = error, actionState = ActionState.None)
    }

    class Action(val action: actions.Action) : ScheduleViewState() {
        override fun reduce(previousState: ScheduleListState) =
            previousState.copy(actionState = ActionState.Pending(action))
    }

    class Next(val position: Int?) : ScheduleViewState() {
        override fun reduce(previousState: ScheduleListState) =
            previousState.copy(position = position, actionState = ActionState.None)
    }

    class PartialList(val position: Int?) : ScheduleViewState() {
        override fun reduce(previousState: ScheduleListState) =
            previousState.copy(position = position, actionState = ActionState.None)
    }
}
