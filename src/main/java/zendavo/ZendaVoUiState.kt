package zendavo

import actions.ActionState
import app.sessions.state.SessionsUiState

/** The "Discover more" screen: its one section of sessions, and the action taking it over, if any. */
data class ZendaVoUiState(
    val sessionsState: SessionsUiState = SessionsUiState(),
    val actionState: ActionState = ActionState.TakeOverRenderStateDefault
)
