/*
 * States of a load: idle, loading, done, empty, or failed with an optional cause.
 */
package app.interests

sealed class LoadState {
    object Idle : LoadState()
    object Loading : LoadState()
    object Done : LoadState()
    object Empty : LoadState()
    data class Error(val reason: Throwable?) : LoadState()
}
