package app.functions

/**
 * Receives the outcome of an operation: true on success, false on failure, null when it was
 * cancelled or never ran.
 */
fun interface Callback {
    fun onResult(result: Boolean?)
}
