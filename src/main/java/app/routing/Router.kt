package app.routing

import app.routing2.RoutingContext

/**
 * Takes a link (or a routing context) through the app's routes and hands each resulting context
 * to the handler.
 */
interface Router {

    fun route(routingContext: RoutingContext, handler: (r: RoutingContext) -> Unit)

    fun routeUrl(url: String, contextData: Map<String, Any?>, handler: (rt: RoutingContext) -> Unit)
}
