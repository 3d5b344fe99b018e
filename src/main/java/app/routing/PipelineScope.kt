/*
 * Matches a link's path against routes under one prefix and fans the matched context out to its
 * pipelines. enter builds the Running context that ScopedRouter then hands to pipe.
 */
package app.routing

import androidx.annotation.VisibleForTesting
import app.routing2.Route
import app.routing2.RouteState
import app.routing2.RoutingContext
import app.routing2.failWith
import errors.RouteNotFoundException
import io.reactivex.Observable
import java.net.URLDecoder

open class PipelineScope(
        @VisibleForTesting open val scopePrefix: String,
        private val pipelines: List<Pipeline>,
        @VisibleForTesting val routes: List<Route>
) : Scope {

    /**
     * Accepts a link whose path is one of the routes under [scopePrefix]; the route goes under
     * [routeKey], the path under "rawPath" and each query parameter under its name.
     */
    override fun enter(context: RoutingContext): RoutingContext {
        val path = context.url.path.orEmpty()
        // Only exact matches count: prefix "/event" with route path "/join" accepts "/event/join"
        // but not "/event/join/".
        val route = routes.firstOrNull { scopePrefix + it.path == path }
            ?: return context.failWith(RouteNotFoundException("No route for $path in scope '$scopePrefix'"))
        // Names and values are URL-decoded; "a=1&b" gives a="1" and b="", and a repeated name
        // keeps its last value.
        val query = context.url.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
            val name = it.substringBefore('=')
            URLDecoder.decode(name, "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
        }
        // The query entries come first, so the scope, route and rawPath keys win over parameters
        // with the same names.
        return RoutingContext(context, RouteState.Running, query + mapOf(scopeKey to scopePrefix, routeKey to route, "rawPath" to path))
    }

    override fun pipe(parent: Observable<RoutingContext>): Observable<RoutingContext> {
        if(pipelines.isEmpty()) {
            return parent
        }

        // Each pipeline gets the same parent and their outputs are merged, so one input can yield
        // several contexts.
        return Observable.fromIterable(pipelines)
                .flatMap { pipeline -> pipeline.pipe(parent) }
    }

    companion object {
        val scopeKey = "scope"
        val routeKey = "route"
    }
}
