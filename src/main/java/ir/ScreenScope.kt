package ir

import app.routing.PipelineScope
import app.routing.Scope
import app.routing2.Route
import app.routing2.RoutingContext
import io.reactivex.Observable
import navigation.ActionClick

/**
 * Links to the app's own screens: a path the route table has a screen for is accepted as it is
 * (its query parameters in the context data), to be opened by the main screen.
 */
class ScreenScope : Scope {

    override fun enter(context: RoutingContext): RoutingContext {
        val path = context.url.path
        val routes = if (ActionClick.getRoute(path) != null) listOf(Route(path, "Open the screen at $path") { it }) else emptyList()
        return PipelineScope("", emptyList(), routes).enter(context)
    }

    override fun pipe(parent: Observable<RoutingContext>): Observable<RoutingContext> = parent
}
