package app.schedule3

import app.schedule.item.DaySessionKey
import app.schedule.item.SessionKeys
import app.schedule.model.ScheduledItem
import app.schedule.model.SessionKey
import app.schedule.usecase.Grouper
import lv.r_2
import lv.v_2

/**
 * Groups sessions by start-of-day.
 */
internal open class SessionGrouper : Grouper {
    override fun c(upstream: r_2<List<ScheduledItem>>): v_2<Map<SessionKey, List<ScheduledItem>>> {
        return upstream.f0 { sessions -> groupByKey(sessions) }
    }

    open fun getKeySelector(): (ScheduledItem) -> SessionKey {
        return { scheduleItem ->
            scheduleItem.startTime?.let { DaySessionKey(it) } ?: SessionKeys.NONE
        }
    }

    private fun groupByKey(sessions: List<ScheduledItem>): Map<SessionKey, List<ScheduledItem>> {
        val selector = getKeySelector()
        // Keys keep first-seen order and items keep input order.
        return sessions.groupBy(selector)
    }
}
