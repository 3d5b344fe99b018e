/*
 * Describes the direct message inbox screen for tracking, with path and title taken from the
 * navigation destination, a fixed name and no parameters.
 */
package app.screenview

import navigation.NavDestination
import tracking.Header

class DirectMessageInboxScreen(private val nav: NavDestination) : Header {
    override val path: String get() = nav.urlString(false)
    override val title: String? get() = nav.title()
    override val name: String get() = "direct message inbox"
    override fun params(): Map<String, Any?> = LinkedHashMap()
}
