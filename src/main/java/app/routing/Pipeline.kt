/*
 * Contract for a stage that transforms a stream of routing contexts.
 */
package app.routing

import app.routing2.RoutingContext
import io.reactivex.Observable

interface Pipeline {
    fun pipe(parent: Observable<RoutingContext>): Observable<RoutingContext>
}
