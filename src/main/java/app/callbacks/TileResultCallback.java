package app.callbacks;

/** The outcome of a map tile request: whether it succeeded, the tiles' local path (or null), and whether it was fetched anew. */
public interface TileResultCallback {
    void onResult(boolean success, String filePath, boolean updateExisting);
}
