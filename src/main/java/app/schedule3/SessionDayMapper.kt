/*
 * Turns a list of timed results into one marker per calendar day, from the earliest to the latest
 * day that has items. flagDays groups items by the day of their start and records whether each day
 * holds only private sessions. buildDays then walks the full range one day at a time, so days
 * without items also get a marker. A marker is flagged only when its day has at least one item
 * that is not a private session.
 */
package app.schedule3

import app.schedule.item.DayItem
import app.schedule.item.DayMarker
import app.schedule.item.PrivateSession
import app.schedule.model.ActionResult
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource

internal open class SessionDayMapper : DayMapper {
    override fun apply(upstream: Observable<List<ActionResult>>): ObservableSource<List<DayItem>> {
        return upstream.map { temporalItems -> flagDays(temporalItems) }
    }

    /**
     * Entries are keyed by the calendar day of the start (in the items' zone), so the day range below
     * finds them.
     */
    private fun flagDays(temporalItems: List<ActionResult>): List<DayItem> {
        val dayMap = LinkedHashMap<ZonedDateTime, Boolean>()

        temporalItems.groupBy { it.startTime.truncatedTo(ChronoUnit.DAYS) }
            .forEach { (day, itemsInDay) ->
                val hasOnlyPrivateSessions = itemsInDay.all { it is PrivateSession }
                // True only when every item of that day is a private session.
                dayMap[day] = hasOnlyPrivateSessions
            }

        return buildDays(dayMap)
    }

    protected open fun buildDays(dayMap: Map<ZonedDateTime, Boolean>): List<DayItem> {
        val minDay = dayMap.keys.minOrNull()
        val maxDay = dayMap.keys.maxOrNull()
        val daysWithItems = HashSet(dayMap.keys)

        return if (minDay != null && maxDay != null) {
            // For items on Monday (one public session) and Wednesday (private sessions only), the
            // markers come out Monday true, Tuesday false, Wednesday false.
            DayRange(minDay, maxDay).map { day -> DayMarker(day, daysWithItems.contains(day) && !dayMap[day]!!) }
        } else {
            emptyList()
        }
    }

    private class DayRange(private val start: ZonedDateTime, private val end: ZonedDateTime) : Iterable<ZonedDateTime> {
        override fun iterator(): Iterator<ZonedDateTime> = DayRangeIterator(start, end)

        private class DayRangeIterator(start: ZonedDateTime, private val end: ZonedDateTime) : Iterator<ZonedDateTime> {
            private var current = start

            // The range includes end, and an empty map never gets here because minDay is then
            // null.
            override fun hasNext(): Boolean = current <= end

            override fun next(): ZonedDateTime {
                val next = current
                current = current.plusDays(1)
                return next
            }
        }
    }
}
