package ir

import app.routing.Pipeline
import app.routing2.PipelineStage
import app.routing2.RouteState
import app.routing2.RoutingContext
import app.routing2.enterStage
import io.reactivex.Observable

/**
 * Runs [stages] one after the other on each context: a stage gets what the one before it
 * emitted. A failed or cancelled context skips the stages that remain.
 */
open class StagePipeline(private val stages: List<PipelineStage>) : Pipeline {

    override fun pipe(parent: Observable<RoutingContext>): Observable<RoutingContext> =
        stages.fold(parent) { upstream, stage ->
            upstream.concatMap { context ->
                if (context.state is RouteState.Failed || context.state == RouteState.Cancelled) {
                    Observable.just(context)
                } else {
                    stage.action(context.enterStage(stage.name))
                }
            }
        }
}
