/*
 * Maps a UI state to a filter widget: the idle, loading and error states each get their own view
 * built with the given context, and any other state returns null, so callers must handle having no
 * view.
 */
package app.filter

import android.content.Context
import app.state.UiState
import com.pritelor.library.feature.filters.view.widget.LoadingFilterView
import com.pritelor.library.feature.filters.view.widget.ErrorFilterView
import com.pritelor.library.feature.filters.view.widget.IdleFilterView

open class FilterViewFactory : FilterViewFactory2 {

    override fun createView(filterType: UiState, context: Context): FilterView? {
        return when {
            filterType == UiState.IdleState -> IdleFilterView(
                context
            )
            filterType == UiState.LoadingState -> LoadingFilterView(
                context
            )
            filterType == UiState.ErrorState -> ErrorFilterView(
                context
            )
            else -> null
        }
    }
}
