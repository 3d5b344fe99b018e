/*
 * Describes an external web page for tracking by adding the destination's URL to ParamsScreen's
 * base parameter map.
 */
package app.screenview

import navigation.NavDestination

class ExternalWebPageScreen(private val nav: NavDestination) : ParamsScreen(nav, false) {
    override val name: String get() = "external web page"
    override fun params(): Map<String, Any?> = paramMap().apply {
        put("url", nav.url())
    }
}
