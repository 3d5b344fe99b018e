/*
 * Filters time windows by minutes of the day in a given zone. The value is an IntRange of minutes
 * from midnight, defaulting to 0..1440. sourceData derives the span the windows actually cover,
 * widened to half-hour slots. createPredicate keeps a window that starts no earlier than the range
 * start and ends no later than the range end. The end check is dropped once the range reaches
 * 1440.
 */
package filter

import app.state.UiState
import discover.schedule.DateSpan
import discover.schedule.TimeWindow
import io.reactivex.Observable
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit
import kotlin.math.ceil
import kotlin.math.min

abstract class TimeOfDayFilter(
    override val title: String,
    protected open val temporalFilterableSource: Observable<List<TimeWindow>>,
    protected val filterZoneId: ZoneId,
) : Filter<IntRange, IntRange> {

    /**
     * 1440 is the number of minutes in a day; a value whose last reaches it skips the end check in
     * the predicate.
     */
    private val fullRange = IntRange(0, 1440)
    override val defaultValue: IntRange get() = fullRange
    override val filterType: UiState get() = UiState.IdleState

    // Minutes of the day from the earliest start to the latest end, in 30-minute steps
    override val sourceData: Observable<IntRange> get() =
        temporalFilterableSource.map { temporalList ->
            mutableListOf<Pair<Int, Int>>().also {
                // Each window is measured from midnight of its start day in filterZoneId. The
                // start is floored to a half-hour slot by integer division, and the end is rounded
                // up. Example: 09:10 to 10:05 is 550 and 605 minutes, giving slots 18 and 21. An
                // end on a later day gives slots above 48.
                temporalList.forEach { temporal ->
                    temporal.start
                        .withZoneSameInstant(filterZoneId)
                        .truncatedTo(ChronoUnit.DAYS)
                        ?.let { day ->
                            val helper = Pair(
                                ChronoUnit.MINUTES
                                    .between(day, temporal.start.withZoneSameInstant(filterZoneId))
                                    .div(30).toInt(),
                                ceil(ChronoUnit.MINUTES
                                    .between(day, temporal.end.withZoneSameInstant(filterZoneId))
                                    .div(30.0)).toInt()
                            )
                            it.add(helper)
                        }
                }
            }
        }.map {
            // Earliest start slot and latest end slot are turned back into minutes, with the end
            // capped at 1440. With no windows the result is 0..1440. Example: slots 18 and 21 give
            // 540..630.
            Pair(
                (it.map { pair -> pair.first }.minOrNull() ?: 0) * 30,
                (it.map { pair -> pair.second }.maxOrNull() ?: 48).let { last ->
                    min(last * 30, 1440)
                }
            ).run {
                IntRange(first, second)
            }
        }

    override fun createPredicate(filterValue: Any?) = object : (DateSpan) -> Boolean {
        // Caches belong to one predicate instance, so each createPredicate call starts empty. The
        // range caches are keyed by day and hold that day's bounds for this filterValue.
        private val rangeStartCache = mutableMapOf<ZonedDateTime, ZonedDateTime>()
        private val rangeEndCache = mutableMapOf<ZonedDateTime, ZonedDateTime>()
        private val dayCache = mutableMapOf<ZonedDateTime, ZonedDateTime>()
        private val zonedTimeCache = mutableMapOf<ZonedDateTime, ZonedDateTime>()
        // A value that is not an IntRange, or an item that is not a TimeWindow, passes unfiltered.
        override fun invoke(filterable: DateSpan) = when {
            filterValue !is IntRange ->
                true

            filterable !is TimeWindow ->
                true

            else -> {
                val zonedStart = zonedTimeCache.getOrPut(filterable.start) {
                    filterable.start.withZoneSameInstant(filterZoneId)
                }
                val zonedEnd = zonedTimeCache.getOrPut(filterable.end) {
                    filterable.end.withZoneSameInstant(filterZoneId)
                }
                // The day is midnight of the start in filterZoneId, so a window crossing midnight
                // is checked against its start day's range.
                val convertedDay = dayCache.getOrPut(filterable.start) {
                    filterable.start
                        .withZoneSameInstant(filterZoneId)
                        .truncatedTo(ChronoUnit.DAYS)
                }
                // Example: value 540..630 on 09:10 to 10:05 gives bounds 09:00 and 10:30; 09:00 is
                // not after 09:10 and 10:30 is not before 10:05, so the window passes.
                val startTime = rangeStartCache.getOrPut(convertedDay) {
                    convertedDay.plusMinutes(filterValue.first.toLong())
                }
                val endTime = rangeEndCache.getOrPut(convertedDay) {
                    convertedDay.plusMinutes(filterValue.last.toLong())
                }
                (startTime.isBefore(zonedStart) || startTime.isEqual(zonedStart)) &&
                        (endTime.isAfter(zonedEnd) || endTime.isEqual(zonedEnd) ||
                                filterValue.last >= defaultValue.last)
            }
        }
    }

    companion object
}
