/*
 * Analytics event for visiting a schedule tab, recording the tab's type label, title and position.
 */
package schedule.analytics

import analytics.AnalyticsEvent

internal class ScheduleTabVisitEvent(
    type: String,
    title: String,
    index: Int,
) : AnalyticsEvent {
    override val name: String = "schedule_tab_visit.v1"
    override val params: Map<String, Any?> = mapOf(
        "type" to type,
        "title" to title,
        "index" to index,
    )
}
