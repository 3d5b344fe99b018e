package app.filterstate

import app.filterdata.FilterData
import state.ListViewState

/** State of the filters screen; [isFinished] closes it. */
data class FilterViewState(
    override val isLoading: Boolean = false,
    override val error: Throwable? = null,
    override val data: FilterData? = null,
    val isFinished: Boolean = false,
) : ListViewState<FilterData>
