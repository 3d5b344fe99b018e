package app.routing2

// The routing-state changes of RoutingContextKt in the call form the router and the stages use.

fun failWith(context: RoutingContext, error: Throwable? = null): RoutingContext = context.failWith(error)

fun markCompleted(context: RoutingContext): RoutingContext = context.markCompleted()

fun clearStage(context: RoutingContext): RoutingContext = context.clearStage()

fun cancelWith(context: RoutingContext, reason: String): RoutingContext = context.withCancellationReason(reason)
