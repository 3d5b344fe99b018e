/*
 * Sealed state type with loading, empty, failure and success cases for exhaustive matching.
 */
package app.detail2

import app.listing.Item
import kotlinx.coroutines.flow.Flow
import androidx.paging.PagingData

sealed class UiState {
    object Loading: UiState()
    object Empty: UiState()

    data class Failure(val error: Throwable?): UiState()
    /**
     * Carries a paged item stream rather than a loaded list.
     */
    data class Success(val data: Flow<PagingData<Item>>): UiState()
}
