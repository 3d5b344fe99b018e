package app.components

interface ComponentLifecycle {
    /**
     * Defaults to a no-op, so implementers override onCreate only when they need it.
     */
    fun onCreate() {
        // Does nothing by default.
    }
}
