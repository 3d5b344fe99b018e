/*
 * Single-select filter over venue categories, fed by the all-venue-categories use case through
 * venueCategoryMapper. Its name is a plain literal, not a shared constant.
 */
package schedule.filters

import app.schedule3.AllVenueCategoriesUseCase
import app.schedule3.venueCategoryMapper
import filter.SingleSelectCategoryFilter
import app.accessibility.Semantics

/**
 * Allows a user to filter schedule items based on venues
 */
class VenueCategoryFilter(
    semantics: Semantics,
    allVenueCategoriesUseCase: AllVenueCategoriesUseCase,
) : SingleSelectCategoryFilter(
    semantics.venueCategoryFilterTitle(),
    allVenueCategoriesUseCase.execute(),
    venueCategoryMapper(),
) {
    override val name: String = "VenueCategoryFilter"
}
