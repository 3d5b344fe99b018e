package app.routing

import app.routing2.RoutingContext

/**
 * A part of the URL space with its own pipelines. [enter] accepts a context (state Running, with
 * the matched route under "route") or refuses it (state Failed).
 */
interface Scope : Pipeline {
    fun enter(context: RoutingContext): RoutingContext
}
