/*
 * Sealed set of three singleton states, so when-expressions over them can be exhaustive.
 */
package app.state

sealed interface UiState {

    object IdleState : UiState

    object LoadingState : UiState

    object ErrorState : UiState
}
