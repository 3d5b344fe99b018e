/*
 * Each result derives the next view state by copying the previous one and changing only the fields
 * it names.
 */
package app.filterstate

import app.filterdata.FilterData
import app.viewmodel.StateReducer

/** A result of the filters view model, folded into the previous state. */
sealed class FilterContent : StateReducer<FilterViewState>() {

    object Loading : FilterContent() {
        override fun reduce(previousState: FilterViewState) =
            previousState.copy(isLoading = true, error = null)
    }

    data class Loaded(val data: FilterData) : FilterContent() {
        override fun reduce(previousState: FilterViewState) =
            previousState.copy(isLoading = false, error = null, data = data)
    }

    data class Failed(val error: Throwable) : FilterContent() {
        /**
         * Failed leaves data untouched, so rows loaded earlier stay visible beside the error.
         */
        override fun reduce(previousState: FilterViewState) =
            previousState.copy(isLoading = false, error = error)
    }

    object Finished : FilterContent() {
        /**
         * Finished keeps loading and error as they were.
         */
        override fun reduce(previousState: FilterViewState) = previousState.copy(isFinished = true)
    }
}
