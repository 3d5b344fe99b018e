/*
 * Builds a schedule filter that starts with the given session categories already selected. The ids
 * are wrapped in one FilterValue keyed by SessionCategoryFilter.NAME and set between beginUpdate
 * and endUpdate. A null or empty list leaves the selection untouched.
 */
package schedule.filters

import app.schedule2.ScheduleConfig
import app.schedule3.AllSessionCategoriesUseCase
import app.schedule3.AllVenueCategoriesUseCase
import filters.FilterValue
import app.accessibility.Semantics
import app.schedule3.AllTemporalItemsUseCase

/**
 * Filter the schedule items based on the specified tags
 */
open class PreselectedSessionCategoryFilter(
    filterId: String,
    allTemporalItemsUseCase: AllTemporalItemsUseCase,
    allSessionCategoriesUseCase: AllSessionCategoriesUseCase,
    allVenueCategoriesUseCase: AllVenueCategoriesUseCase,
    semantics: Semantics,
    config: ScheduleConfig,
    private val categoryIds: List<String>?
) : ScheduleFilter(
    filterId,
    allTemporalItemsUseCase,
    allSessionCategoriesUseCase,
    allVenueCategoriesUseCase,
    semantics,
    config
) {

    /**
     * This runs after ScheduleFilter's constructor, so the inherited filter state exists before
     * values are set.
     */
    init {
        applyPreselectedCategories(categoryIds)
    }

    private fun applyPreselectedCategories(categoryIds: List<String>?) {
        if (categoryIds.isNullOrEmpty()) return
        val values = listOf(FilterValue(SessionCategoryFilter.NAME, categoryIds))
        filterRepo.beginUpdate()
        setValues(values)
        filterRepo.endUpdate()
    }
}
