/*
 * Combines the filters from createFilters into one group backed by a selection store keyed by
 * filterId. setValues writes to the store. allValues reads back a list seeded with each filter's
 * name and default value. observePredicate turns every emitted list into one predicate, and
 * observeChanged compares the list with the defaults. Value lists are positional, so their order
 * must match the filters list.
 */
package filter

import app.schedule2.RemoteScheduleConfig
import app.schedule2.ScheduleConfig
import discover.schedule.DateSpan
import filters.FilterValue
import filterselection.FilterSelectionSource
import filterselection.FilterSelectionStore
import io.reactivex.Observable

abstract class FilterManager(
    override val filterId: String,
    protected open val filterRepo: FilterSelectionSource = FilterSelectionStore(filterId),
    protected open val config: ScheduleConfig = RemoteScheduleConfig()
) : FilterGroup {
    /**
     * Rebuilt on every read; entries with a repeated name are dropped, keeping the first.
     */
    override val filters: List<Filter<*, *>>
        get() = createFilters().distinctBy { it.name }

    override fun setValues(values: List<FilterValue<*>>) {
        filterRepo.updateValues(values)
    }

    override fun observePredicate(): Observable<(DateSpan) -> Boolean> = allValues()
        .map(::combinePredicates)

    override fun allValues(): Observable<List<*>> = filterRepo
        .observeValues(filters.map { filter ->
            FilterValue(filter.name, filter.defaultValue)
        })
        .distinctUntilChanged()

    override fun observeChanged(): Observable<Boolean> {
        // With the temporal filter turned off in config, the store is asked to select
        // "SessionTemporalFilter" before values are observed.
        if (!config.isTemporalFilterEnabled) filterRepo.selectFilter("SessionTemporalFilter")
        return allValues().map { valueList ->
            valueList != filters.map { filter -> filter.defaultValue }
        }
    }

    /**
     * Pairs each filter with the value at its index and ANDs the predicates; reduce throws on an
     * empty filters list.
     */
    override fun combinePredicates(currentValues: List<*>): (DateSpan) -> Boolean {
        return filters
            .mapIndexed { index, filter -> filter.createPredicate(currentValues[index]) }
            .reduce { predicate, next ->
                { value: DateSpan -> predicate(value) && next(value) }
            }
    }

    override fun observeCombinedValues(): Observable<List<*>> {
        val s = filters.map { it.sourceData }
        return Observable
            .combineLatest(s) { it.toList() }
    }

    protected abstract fun createFilters(): List<Filter<*, *>>
}
