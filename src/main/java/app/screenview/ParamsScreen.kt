package app.screenview

import navigation.NavDestination
import tracking.Header

/**
 * A screen whose params the subclass builds on a fresh map from paramMap(). The path keeps the
 * destination's query when withQuery is true.
 */
abstract class ParamsScreen(private val nav: NavDestination, private val withQuery: Boolean) : Header {
    override val path: String get() = nav.urlString(withQuery)
    override val title: String? get() = nav.title()

    protected fun paramMap(): MutableMap<String, Any?> = LinkedHashMap()
}
