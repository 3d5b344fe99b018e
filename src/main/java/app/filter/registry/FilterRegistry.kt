package app.filter.registry

import app.filter.FilterViewFactory2
import app.filters.FilterStrings
import filter.FilterGroup

/**
 * Provides set of data about registered functional filters.
 */
interface FilterRegistry {

    /**
     * A filter provider provides a single Filter instance or its subclass.
     * Might construct a filter from scratch or return an existing one.
     */
    fun registerProvider(filterId: String, provider: () -> FilterGroup)

    /**
     * Returns a filter object associated with given name.
     */
    fun getFilter(filterId: String): FilterGroup?

    /**
     * Associates filter-specific strings with given ID.
     */
    fun setSemantics(filterId: String, semantics: FilterStrings)

    /**
     * Returns filter-specific strings for given ID.
     */
    fun getSemantics(filterId: String?): FilterStrings

    /**
     * Returns filter spec for filter by given ID.
     */
    fun getSpec(filterId: String?): FilterViewFactory2
}
