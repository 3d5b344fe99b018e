package app.detail2

import app.listing.Item
import kotlinx.coroutines.flow.Flow
import o3.o0_2

sealed class UiState {
    object Loading: UiState()
    object Empty: UiState()

    /**
     * error is nullable, so renderers must handle a missing cause.
     */
    data class Error(val error: Throwable?): UiState()
    data class Data(val data: Flow<o0_2<Item>>): UiState()
}
