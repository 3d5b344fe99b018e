/*
 * Creates a filter control for a UI state, or returns null.
 */
package app.filter

import android.content.Context

import app.state.UiState

interface FilterViewFactory2 {

    fun createView(state: UiState, context: Context): FilterView?
}
