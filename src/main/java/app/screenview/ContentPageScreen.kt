/*
 * Describes a content page for tracking by adding the HTML page's name and id to the map that
 * ParamsScreen's paramMap returns.
 */
package app.screenview

import com.selbero.azimov.model.HtmlPage
import navigation.NavDestination

class ContentPageScreen(nav: NavDestination, private val htmlPage: HtmlPage) : ParamsScreen(nav, false) {
    override val name: String get() = "content page"
    override fun params(): Map<String, Any?> = paramMap().apply {
        put("title", htmlPage.name())
        put("objectId", htmlPage.id())
    }
}
