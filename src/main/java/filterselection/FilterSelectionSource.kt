package filterselection

import filters.FilterValue
import io.reactivex.Observable

/**
 * Stores the selected values of one filter and exposes them for observation.
 */
interface FilterSelectionSource {
    fun updateValues(values: List<FilterValue<*>>)
    fun selectFilter(filterName: String)
    fun observeValues(defaults: List<FilterValue<*>>): Observable<List<*>>
    fun reset()
    fun clear()
}
