package app.routing2

import io.reactivex.Observable

/**
 * A stage in the routing pipeline, processing a RoutingContext.
 */
data class PipelineStage(
    val name: String,
    val action: (RoutingContext) -> Observable<RoutingContext>
)
