package app.filterdata

import app.state.UiState

/**
 * One filter row of the filters screen: its title, the kind of view that shows it ([type]), the
 * filter's name, its [value] and [state], the [options] to choose from, and whether the last
 * change updated its value (so the row's view must show it again).
 */
data class FilterItem(
    val title: String,
    val type: UiState,
    val name: String,
    val value: Any,
    val state: Any,
    val options: Any? = null,
    val isUpdated: Boolean = false,
)
