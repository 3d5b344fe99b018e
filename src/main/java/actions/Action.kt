package actions

/**
 * A user action on one object of the app (save it, register for it, ...), in its current state.
 */
interface Action {
    /** The kind of action, which names the handle that loads, runs and draws it. */
    val actionType: ActionType
}
