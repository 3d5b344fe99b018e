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

    /** From here on, values are stored without being passed straight to observers... */
    fun beginUpdate()

    /** ...up to here: observers get the stored values as the store passes them on. */
    fun endUpdate()
}
