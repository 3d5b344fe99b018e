package filterselection

import filters.FilterValue
import lv.r_2

/**
 * Stores the selected values of one filter and exposes them for observation.
 */
interface FilterSelectionSource {
    fun updateValues(values: List<FilterValue<*>>)
    fun selectFilter(filterName: String)
    fun observeValues(defaults: List<FilterValue<*>>): r_2<List<*>>
    fun reset()
    fun clear()
}
