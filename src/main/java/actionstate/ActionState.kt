package actionstate

/** Where an action stands: not loaded, ready to run, running, or waiting on the user after a run. */
sealed class ActionState {
    object Idle : ActionState()
    object Ready : ActionState()
    object Loading : ActionState()
    data class Message(val message: String?) : ActionState()
    data class Prompt(val payload: Any?) : ActionState()
    data class Failed(val error: Throwable?) : ActionState()
    data class Retrying(val payload: Any?) : ActionState()
}
