package app.filter.registry

import app.components.Clearable

/**
 * Gets access to the underlying registry instance.
 */
open class FilterRegistryHolder : Clearable {

    /**
     * Nothing to release; the registry lives as long as the holder.
     */
    override fun onCleared() {}

    /**
     * The actual registry of functional filters.
     */
    open val registry: FilterRegistry = DefaultFilterRegistry()
}
