package app.routing

import app.routing2.RoutingContext

/**
 * Routes a link: finds what handles it and runs that; [handler] hears each resulting context.
 */
interface Router {

    fun route(routingContext: RoutingContext, handler: (r: RoutingContext) -> Unit)

    /** [route] for a URL with the context data that the route may read. */
    fun routeUrl(url: String, contextData: Map<String, Any?>, handler: (rt: RoutingContext) -> Unit)

    /** [routeUrl] under the name the start screen uses. */
    fun route(url: String, contextData: Map<String, Any?>, handler: (rt: RoutingContext) -> Unit) =
        routeUrl(url, contextData, handler)
}
