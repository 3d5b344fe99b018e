/*
 * State shape for list screens: loading flag, error, items and optional position.
 */
package app.viewmodel

interface DataViewState<VM> : ViewState {
    val isLoading: Boolean
    val error: Throwable?
    val data: List<VM>
    val position: Int?
}
