/*
 * Keeps filter providers, strings and view specs in maps keyed by filter id, and falls back to
 * shared defaults for ids that are unknown or null. getFilter invokes the stored lambda on every
 * call, so whether callers get a new instance depends on the provider. Subclasses can override the
 * maps and defaults.
 */
package app.filter.registry

import app.filter.FilterViewFactory
import app.filter.FilterViewFactory2
import app.filters.FilterStrings
import filter.FilterGroup

/**
 * Provides set of data about registered functional filters.
 */
open class DefaultFilterRegistry : FilterRegistry {

    override fun registerProvider(filterId: String, provider: () -> FilterGroup) {
        providers[filterId] = provider
    }

    override fun getFilter(filterId: String): FilterGroup? {
        return providers[filterId]?.invoke()
    }

    override fun setSemantics(filterId: String, semantics: FilterStrings) {
        this.semantics[filterId] = semantics
    }

    override fun getSemantics(filterId: String?): FilterStrings {
        return semantics[filterId] ?: defaultSemantics
    }

    override fun getSpec(filterId: String?): FilterViewFactory2 {
        return specs[filterId] ?: defaultSpec
    }

    protected open val providers = mutableMapOf<String, () -> FilterGroup>()
    protected open val specs = mutableMapOf<String, FilterViewFactory2>()
    protected open val semantics = mutableMapOf<String, FilterStrings>()

    /**
     * Both defaults are built on first use and then shared by every id without an entry.
     */
    protected open val defaultSpec by lazy { FilterViewFactory() }
    protected open val defaultSemantics by lazy { FilterStrings() }
}
