package app.routing2

import java.net.URI

/**
 * Context for routing pipelines.
 * Holds navigation state and metadata.
 *
 * @property url The URI of the navigation target.
 * @property label A label for the context; defaults to the path of [url], or to the whole [url] when it has no path.
 * @property state The current route state (pending, running, etc.).
 * @property data Metadata attached to the context.
 * @property parent An optional reference to a previous routing context in the chain.
 */

open class RoutingContext(
    url: URI,
    label: String? = null,
    state: RouteState = RouteState.Pending,
    data: Map<String, Any?> = emptyMap(),
    parent: RoutingContext? = null,
) {
    val url: URI = url
    val label: String = label ?: url.path ?: url.toString()
    val state: RouteState = state
    val data: Map<String, Any?> = data
    val parent: RoutingContext? = parent

    fun withData(updates: Map<String, Any?>): RoutingContext =
        RoutingContext(url, label, state, merge(data, updates), parent)

    /**
     * Creates a child context with a new state and the given data merged in;
     * the given context becomes the parent.
     */
    constructor(
        routingContext: RoutingContext,
        state: RouteState,
        data: Map<String, Any?>? = null
    ) : this(
        url = routingContext.url,
        label = routingContext.label,
        state = state,
        data = merge(routingContext.data, data),
        parent = routingContext
    )

    companion object {
        /**
         * Applies [updates] to [base]; a null value removes its key.
         */
        private fun merge(
            base: Map<String, Any?>,
            updates: Map<String, Any?>?
        ): Map<String, Any?> {
            return updates?.let { updates ->
                val mutable = base.toMutableMap()
                updates.forEach { (key, value) ->
                    if (value == null) {
                        mutable.remove(key)
                    } else {
                        mutable[key] = value
                    }
                }
                mutable.toMap()
            } ?: base
        }
    }
}
