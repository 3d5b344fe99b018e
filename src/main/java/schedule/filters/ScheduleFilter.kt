package schedule.filters

import io.reactivex.Observable
import app.lazy.weakLazy
import app.schedule.model.ScheduledItem
import app.schedule2.ScheduleConfig
import app.schedule3.AllSessionCategoriesUseCase
import app.schedule3.AllVenueCategoriesUseCase
import sessionitems.ExcludedSession
import sessionitems.Session
import filter.FilterManager
import filter.Filter
import discover.schedule.DateSpan
import app.accessibility.Semantics
import app.schedule3.AllTemporalItemsUseCase

/**
 * Filter for sessions
 */
open class ScheduleFilter(
    filterId: String,
    protected open val allTemporalItemsUseCase: AllTemporalItemsUseCase,
    protected open val allSessionCategoriesUseCase: AllSessionCategoriesUseCase,
    protected open val allVenueCategoriesUseCase: AllVenueCategoriesUseCase,
    protected open val semantics: Semantics,
    config: ScheduleConfig,
) : FilterManager(filterId, config = config) {

    /**
     * Overriding so that we know sessions are the only items affected by the predicate
     */
    override fun combinePredicates(currentValues: List<*>): (DateSpan) -> Boolean {
        // The base predicate runs first. Anything that is not a Session is rejected even if the
        // base accepts it.
        val basePredicate = super.combinePredicates(currentValues)
        return { filterable -> basePredicate(filterable) && filterable is Session }
    }

    // This is lazy here so that it doesn't get looked up unless it's used.
    private val allItems: Observable<List<ScheduledItem>> by weakLazy {
        // Keeps only Sessions and drops ExcludedSession items.
        allTemporalItemsUseCase.execute()
            .map { items -> items.filter { it is Session && it !is ExcludedSession } }
            .replay(1)
            .refCount()
    }

    /**
     * The elements are not checked. They are used as DateSpan, which holds because allItems keeps
     * only Sessions.
     */
    @Suppress("UNCHECKED_CAST")
    override fun observeMatchingItems(): Observable<List<DateSpan>> =
        allItems.cast(List::class.java) as Observable<List<DateSpan>>

    /**
     * SessionTemporalFilter reads the same allItems as observeMatchingItems, so it sees only the
     * filtered sessions.
     */
    override fun createFilters(): List<Filter<*, *>> = listOf(
        SessionTemporalFilter(semantics, allItems, config.resolveTimeZone()),
        VenueCategoryFilter(semantics, allVenueCategoriesUseCase),
        SessionCategoryFilter(semantics, allSessionCategoriesUseCase),
    )
}
