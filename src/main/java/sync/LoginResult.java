package sync;

/**
 * Outcome of syncing an event (or all events) before the app starts.
 */
public enum LoginResult {
    /** The event data is in place */
    Complete,
    /** The event could not be found or loaded */
    ErrorInvalidEvent
}
