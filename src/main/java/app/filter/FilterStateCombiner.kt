/*
 * Merges a FilterGroup's value stream and its state stream into one list of FilterItem.
 * combineLatest waits until both streams have emitted, then rebuilds the list whenever either one
 * emits again.
 */
package app.filter

import app.filterdata.FilterItem

import filter.FilterGroup

import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables

open class FilterStateCombiner {

    open fun combineFilters(useCase: FilterGroup): Observable<List<FilterItem>> {
        return Observables.combineLatest(
            useCase.observeCombinedValues(),
            useCase.allValues()
        ) { values, states ->
            // Filters, values and states are matched by position; a filter missing either part is skipped.
            val pairs = values.zip(states)
            // For example, with three filters, values [a, null, c] and states [x, y, z], items are
            // built for filters 0 and 2. The pairs list must be at least as long as filters, or
            // the indexing throws.
            useCase.filters.mapIndexedNotNull { index, filter ->
                pairs[index].first?.let { value ->
                    pairs[index].second?.let { state ->
                        FilterItem(
                            filter.title,
                            filter.filterType,
                            filter.name,
                            value,
                            state
                        )
                    }
                }
            }
        }
    }
}
