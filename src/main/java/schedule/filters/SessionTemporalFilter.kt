/*
 * Time-of-day filter over schedule items, read in the given zone. The item list is cast unchecked
 * to lists of TimeWindow, so the emitted items are expected to be TimeWindow instances.
 */
package schedule.filters

import java.time.ZoneId
import io.reactivex.Observable
import app.schedule.model.ScheduledItem
import discover.schedule.TimeWindow
import filter.TimeOfDayFilter
import app.accessibility.Semantics

/**
 * Allows the user to filter sessions into groups of multiday times
 */
@Suppress("UNCHECKED_CAST")
class SessionTemporalFilter(
    semantics: Semantics,
    temporalFilterableSource: Observable<List<ScheduledItem>>,
    filterZoneId: ZoneId,
) : TimeOfDayFilter(
    semantics.temporalFilterTitle(),
    temporalFilterableSource.cast(List::class.java) as Observable<List<TimeWindow>>,
    filterZoneId
) {
    companion object {
        const val NAME = "SessionTemporalFilter"
    }

    override val name: String = NAME
}
