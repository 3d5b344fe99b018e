/*
 * Groups schedule items into a map keyed by a DaySessionKey of each item's start time; items with
 * no start time go under SessionKeys.NONE.
 */
package app.schedule3

import app.schedule.item.DaySessionKey
import app.schedule.item.SessionKeys
import app.schedule.model.ScheduledItem
import app.schedule.model.SessionKey
import app.schedule.usecase.Grouper
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource

/**
 * Groups sessions by start-of-day.
 */
internal open class SessionGrouper : Grouper {
    override fun apply(upstream: Observable<List<ScheduledItem>>): ObservableSource<Map<SessionKey, List<ScheduledItem>>> {
        return upstream.map { sessions -> groupByKey(sessions) }
    }

    open fun getKeySelector(): (ScheduledItem) -> SessionKey {
        return { scheduleItem ->
            scheduleItem.startTime?.let { DaySessionKey(it) } ?: SessionKeys.NONE
        }
    }

    private fun groupByKey(sessions: List<ScheduledItem>): Map<SessionKey, List<ScheduledItem>> {
        val selector = getKeySelector()
        // groupBy keeps keys in order of first appearance and items in input order within each
        // key; subclasses can change the key by overriding getKeySelector.
        return sessions.groupBy(selector)
    }
}
