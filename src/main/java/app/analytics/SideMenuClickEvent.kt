/*
 * Turns a tapped drawer menu item into an analytics event with a fixed versioned name and a
 * property map of the item's link, title, params, options and menu item id.
 */
package app.analytics

import app.tracking.AnalyticsEvent
import app.drawer.DrawerMenuItem

class SideMenuClickEvent(drawerMenuItem: DrawerMenuItem) : AnalyticsEvent {
    override val name: String = "side_menu_navigation_click.v1"
    override val properties: Map<String, Any?>?
    init {
        // Empty params or an options object with no entries become null, not empty values; the
        // options are copied key by key into a plain map.
        val params = drawerMenuItem.params()?.takeIf { it.isNotEmpty() }
        val jsonOptions = drawerMenuItem.options().takeIf {
            it.length() != 0
        }?.let { options ->
            options.keys().asSequence().associateWith { key -> options[key] }
        }
        properties = mapOf(
            Pair("link", drawerMenuItem.destination().link()),
            Pair("title", drawerMenuItem.title),
            Pair("params", params),
            Pair("options", jsonOptions),
            Pair("menuItemId", drawerMenuItem.menuItemId())
        )
    }
}
