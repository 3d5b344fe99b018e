package state

import app.viewmodel.ViewState

/** A state of a list screen: loading, failed, or showing [data] (null: nothing to show). */
interface ListViewState<VM> : ViewState {
    val isLoading: Boolean
    val error: Throwable?
    val data: VM?
}
