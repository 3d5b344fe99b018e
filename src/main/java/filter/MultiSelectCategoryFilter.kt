/*
 * Category filter that reports UiState.LoadingState as its filter type and keeps CategoryFilter's
 * matching logic.
 */
package filter

import app.state.UiState
import com.pritelor.core.model.ActionTarget
import io.reactivex.Observable

abstract class MultiSelectCategoryFilter(
    title: String,
    sourceData: Observable<List<FilterTreeItem>>,
    categoryType: ActionTarget
) : CategoryFilter(title, sourceData, categoryType) {
    override val filterType: UiState.LoadingState = UiState.LoadingState
}
