package app.routing2

/**
 * A routable path with a description and the action that transforms the routing context.
 */
data class Route(
    val path: String,
    val description: String,
    val action: (RoutingContext) -> RoutingContext
)
