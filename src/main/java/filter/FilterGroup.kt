/*
 * Groups filters under one id, letting callers set selected values, observe them, and derive a
 * single combined predicate over date spans from the current values.
 */
package filter

import discover.schedule.DateSpan
import filters.FilterValue
import io.reactivex.Observable

interface FilterGroup {
    val filterId: String
    val filters: List<Filter<*, *>>
    fun setValues(values: List<FilterValue<*>>)
    fun observePredicate(): Observable<(DateSpan) -> Boolean>
    fun allValues(): Observable<List<*>>
    fun observeChanged(): Observable<Boolean>
    fun combinePredicates(currentValues: List<*>): (DateSpan) -> Boolean
    fun observeMatchingItems(): Observable<List<DateSpan>>
    fun observeCombinedValues(): Observable<List<*>>
}
