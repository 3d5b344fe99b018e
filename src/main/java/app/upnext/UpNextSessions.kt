package app.upnext

import app.schedule.model.ScheduledItem
import app.schedule.model.SessionKey

/**
 * Up Next Sessions
 *
 * @property count total count.
 * @property sessions map containing sessions keyed by [SessionKey]
 */
data class UpNextSessions(
    val count: Int = -1,
    val sessions: Map<SessionKey, List<ScheduledItem>> = emptyMap()
)
