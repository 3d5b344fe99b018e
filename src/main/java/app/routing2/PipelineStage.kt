package app.routing2

import lv.r_2

/**
 * A stage in the routing pipeline, processing a RoutingContext.
 */
data class PipelineStage(
    val name: String,
    val action: (RoutingContext) -> r_2<RoutingContext>
)
