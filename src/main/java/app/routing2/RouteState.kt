package app.routing2

/**
 * Represents the current state of the routing pipeline.
 */
sealed class RouteState {
    object Pending : RouteState()
    object Running : RouteState()
    object InStage : RouteState()
    object Cleared : RouteState()
    object Cancelled : RouteState()
    object Completed : RouteState()
    data class Failed(val error: Throwable?) : RouteState()
}
