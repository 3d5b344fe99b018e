package app.screenview

import navigation.NavDestination
import tracking.Header

/**
 * A screen named by its navigation's path (the list of venue categories is "/venue_category");
 * it reports no extra params.
 */
class ActionScreenView(private val nav: NavDestination) : Header {
    override val path: String get() = nav.urlString(false)
    override val title: String? get() = nav.title()
    override val name: String get() = nav.urlString(false).trimStart('/')
    override fun params(): Map<String, Any?> = LinkedHashMap()
}
