package app.routing

import androidx.annotation.VisibleForTesting
import app.routing2.Route
import app.routing2.RoutingContext
import io.reactivex.Observable

open class PipelineScope(
        @VisibleForTesting open val scopePrefix: String,
        private val pipelines: List<Pipeline>,
        @VisibleForTesting val routes: List<Route>
) : Scope {

    override fun pipe(parent: Observable<RoutingContext>): Observable<RoutingContext> {
        // With no pipelines, the parent stream passes through unchanged.
        if(pipelines.isEmpty()) {
            return parent
        }

        // Each pipeline subscribes to the parent separately. Their outputs are merged in no fixed
        // order, one stream item per pipeline result.
        return Observable.fromIterable(pipelines)
                .flatMap { pipeline -> pipeline.pipe(parent) }
    }

    companion object {
        val scopeKey = "scope"
        /**
         * dispatch reads the Route under this same "route" key.
         */
        val routeKey = "route"
    }
}
