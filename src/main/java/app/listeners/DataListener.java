package app.listeners;

/**
 * Hears, on the main thread, that a source's data is in.
 */
public interface DataListener {
    void onDataLoaded();
}
