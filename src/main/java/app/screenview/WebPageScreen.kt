/*
 * Describes a web page for tracking, passing true to ParamsScreen and adding the destination's URL
 * to its parameters.
 */
package app.screenview

import navigation.NavDestination

class WebPageScreen(private val nav: NavDestination) : ParamsScreen(nav, true) {
    override val name: String get() = "web page"
    override fun params(): Map<String, Any?> = paramMap().apply {
        put("url", nav.url())
    }
}
