/*
 * Multi-select filter over session categories, fed by the all-session-categories use case through
 * sessionCategoryMapper. PreselectedSessionCategoryFilter targets it by NAME, so that constant
 * ties the two together.
 */
package schedule.filters

import app.schedule3.AllSessionCategoriesUseCase
import app.schedule3.sessionCategoryMapper
import filter.MultiSelectCategoryFilter
import app.accessibility.Semantics

/**
 * Allows a user to filter schedule items based on tags
 */
class SessionCategoryFilter(
    semantics: Semantics,
    allSessionCategoriesUseCase: AllSessionCategoriesUseCase,
) : MultiSelectCategoryFilter(
    semantics.sessionCategoryFilterTitle(),
    allSessionCategoriesUseCase.execute(),
    sessionCategoryMapper()
) {
    companion object {
        const val NAME = "SessionCategoryFilter"
    }

    override val name: String = NAME
}
