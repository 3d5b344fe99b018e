package app.components

/**
 * A component the locator starts with [init] and that can drop what it holds with [clear].
 * Every member defaults to doing nothing, so a component overrides only what it needs.
 */
interface Clearable : ComponentLifecycle {

    /** Called once by the locator after every component is registered. */
    fun init() {}

    /** Releases what the component holds. */
    fun clear() {}

    /** Called after the component was cleared. */
    fun onCleared() {}
}
