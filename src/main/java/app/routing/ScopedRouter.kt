/*
 * Routes a context to the first scope that accepts it, runs that scope's pipelines and passes
 * every resulting context to the caller's handler. route tries the scopes in list order, and
 * applyScope feeds the entered context into the scope's pipe. dispatch then hands back a failed or
 * cancelled result as it is. Otherwise it runs the matched route's action on the UI thread and
 * marks the result completed.
 */
package app.routing

import app.routing2.Route
import app.routing2.RouteState
import app.routing2.RoutingContext
import app.routing2.failWith
import app.routing2.markCompleted
import app.routing2.clearStage
import errors.RoutingException
import errors.RouteNotFoundException
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import util.UiThread
import java.net.URI
import java.net.URISyntaxException

open class ScopedRouter constructor(
        private val scopes: List<Scope>
) : Router {

    override fun route(routingContext: RoutingContext, handler: (r: RoutingContext) -> Unit) {
        // A context that is already completed or failed is rejected with a new failure instead of
        // being routed again.
        if(routingContext.state == RouteState.Completed) {
            handler(failWith(routingContext, RoutingException("Attempted to route with already-finished context")))
            return
        }

        if(routingContext.state is RouteState.Failed) {
            handler(failWith(routingContext, RoutingException("Attempted to route with already-failed context")))
            return
        }

        for(scope in scopes) {
             val s = scope.enter(routingContext)
             // A scope that does not match returns a Failed context, and the next scope is then
             // tried.
             when(s.state) {
                 is RouteState.Failed -> continue
                 is RouteState.Running -> {
                     applyScope(scope, s)
                             .observeOn(AndroidSchedulers.mainThread())
                             .subscribe {
                                 // Runs for each emission, so a scope with several pipelines can
                                 // call the handler several times.
                                 dispatch(it, handler)
                             }
                     return
                 }
                 else -> {
                     handler(failWith(s, RoutingException("expected RoutingContext in Matched or Failed state")))
                     return
                 }
             }
        }

        handler(failWith(routingContext, RouteNotFoundException("could not find matching route")))
    }

    override fun routeUrl(
            url: String,
            contextData: Map<String, Any?>,
            handler: (rt: RoutingContext) -> Unit
    ) {
        val uri = try {
            URI(url)
        } catch(ex: URISyntaxException) {
            // A malformed URL reaches the handler as a failed context with a fixed error URI
            // instead of throwing.
            handler(RoutingContext(errorUri, state = RouteState.Failed(
                    IllegalArgumentException("Invalid url"))))
            return
        }

        route(RoutingContext(url = uri, data= contextData), handler)
    }

    private fun applyScope(scope: Scope, context: RoutingContext): Observable<RoutingContext> {
        return scope.pipe(Observable.just(context))
    }

    private fun dispatch(context: RoutingContext, handler: (r: RoutingContext) -> Unit) {
        when (context.state) {
            is RouteState.Failed, RouteState.Cancelled -> {
                handler(context)
            }
            else -> {
                (context.data["route"] as? Route)?.run {
                    // The route comes from the "route" key that PipelineScope.enter writes, and
                    // its action receives the context after clearStage.
                    UiThread.post {
                        handler(markCompleted(action(clearStage(context))))
                    }
                } ?: throw AssertionError("expected route in RouterContext object")
            }
        }
    }

    companion object {
        private val errorUri = URI("app://error")
    }
}
