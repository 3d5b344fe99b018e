/*
 * Groups scheduled items by session key, beside a count that defaults to -1.
 */
package app.featured

import app.schedule.model.ScheduledItem
import app.schedule.model.SessionKey

data class FeaturedSessions(
    val count: Int = -1,
    val sessions: Map<SessionKey, List<ScheduledItem>> = mapOf()
)
