/*
 * Describes a schedule screen for navigation analytics from an ActionClick; a null title becomes
 * an empty string.
 */
package schedule.analytics

import analytics.NavItem
import navigation.ActionClick

internal class ScheduleNavItem(nav: ActionClick) : NavItem {
    override val name: String = "schedule"
    override val path: String = nav.urlString(false)
    override val title: String = nav.title.orEmpty()
    override val params: Map<String, Any?> = emptyMap()
}
