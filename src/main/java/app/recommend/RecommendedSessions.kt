/*
 * Holds a recommendation count alongside scheduled items grouped by session key.
 */
package app.recommend

import app.schedule.model.ScheduledItem
import app.schedule.model.SessionKey

data class RecommendedSessions(
    val count: Int,
    val sessions: Map<SessionKey, List<ScheduledItem>>
)
