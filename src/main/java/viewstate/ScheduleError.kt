package viewstate

import actions.Action
import actions.ActionState
import app.schedule.model.AuthenticationState
import app.viewmodel.StateReducer
import scheduledata.ScheduleData
import scheduleselection.ScheduleSelection

/** A result of the schedule screen's view model: how it changes the previous [ScheduleViewState]. */
sealed class ScheduleError : StateReducer<ScheduleViewState>() {

    object Loading : ScheduleError() {
        override fun reduce(previousState: ScheduleViewState) =
            previousState.copy(isLoading = true, error = null)
    }

    /** Days and pages (re)built; [selection] is where the screen is on them. */
    data class Loaded(val data: ScheduleData, val selection: ScheduleSelection?) : ScheduleError() {
        override fun reduce(previousState: ScheduleViewState) = previousState.copy(
            isLoading = false,
            error = null,
            data = data,
            selection = selection,
            isRefreshing = previousState.data != null
        )
    }

    data class Failed(val error: Throwable) : ScheduleError() {
        override fun reduce(previousState: ScheduleViewState) =
            previousState.copy(isLoading = false, error = error, isRefreshing = false)
    }

    /** The day, page or row changed on the shown pages. */
    data class SelectionChanged(val selection: ScheduleSelection) : ScheduleError() {
        override fun reduce(previousState: ScheduleViewState) =
            previousState.copy(selection = selection, isRefreshing = false)
    }

    data class AuthChanged(val authState: AuthenticationState) : ScheduleError() {
        override fun reduce(previousState: ScheduleViewState) =
            previousState.copy(authState = authState, isRefreshing = false)
    }

    /** [action] waits for its take-over (pending) or has been handled. */
    data class ActionChanged(val action: Action, val pending: Boolean) : ScheduleError() {
        override fun reduce(previousState: ScheduleViewState) = previousState.copy(
            actionState = if (pending) previousState.actionState.withAction(action)
            else previousState.actionState.consume(action),
            isRefreshing = false
        )
    }
}
