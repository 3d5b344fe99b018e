package viewstate

import actions.ActionState
import app.schedule.model.AuthenticationState
import scheduledata.ScheduleData
import scheduleselection.ScheduleSelection
import state.ListViewState

/**
 * A state of the schedule screen. [isRefreshing]: [data] replaces data already shown; [authState]:
 * where the sign-in asked for from My Agenda is; [actionState]: an action whose take-over is still
 * to be shown.
 */
data class ScheduleViewState(
    override val isLoading: Boolean = true,
    override val error: Throwable? = null,
    override val data: ScheduleData? = null,
    val selection: ScheduleSelection? = null,
    val isRefreshing: Boolean = false,
    val authState: AuthenticationState? = null,
    val actionState: ActionState = ActionState.TakeOverRenderStateDefault
) : ListViewState<ScheduleData>
