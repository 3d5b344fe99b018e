package app.routing2

// region: extension helpers
/**
 * Extension helpers that derive a new RoutingContext with an updated state.
 */
fun RoutingContext.withCancellationReason(withReason: String): RoutingContext {
    val reason = hashMapOf("cancellationReason" to withReason)
    return RoutingContext(this, RouteState.Cancelled, reason)
}

fun RoutingContext.failWith(error: Throwable? = null): RoutingContext {
    return RoutingContext(this, RouteState.Failed(error))
}

fun RoutingContext.markCompleted(): RoutingContext {
    return if (this.state !is RouteState.Failed) RoutingContext(this, RouteState.Completed) else this
}

fun RoutingContext.enterStage(stageName: String): RoutingContext {
    return RoutingContext(this, RouteState.InStage, hashMapOf("pipelineStage" to stageName))
}

fun RoutingContext.clearStage(): RoutingContext {
    // A null value removes the key when the data is merged.
    return RoutingContext(this, RouteState.Cleared, hashMapOf("pipelineStage" to null))
}
// endregion
