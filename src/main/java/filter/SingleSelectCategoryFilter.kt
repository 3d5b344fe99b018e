/*
 * Category filter that reports UiState.ErrorState as its filter type and keeps CategoryFilter's
 * matching logic.
 */
package filter

import app.state.UiState
import com.pritelor.core.model.ActionTarget
import io.reactivex.Observable

abstract class SingleSelectCategoryFilter(
    title: String,
    sourceData: Observable<List<FilterTreeItem>>,
    categoryType: ActionTarget
) : CategoryFilter(title, sourceData, categoryType) {
    override val filterType: UiState.ErrorState = UiState.ErrorState
}
