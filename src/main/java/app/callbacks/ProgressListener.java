package app.callbacks;

/**
 * Told how far a long task has come.
 */
public interface ProgressListener {

    /**
     * @param percentDone from 0 to 100
     */
    void onProgress(int percentDone);

    /**
     * @param id the task that finished
     */
    void onFinished(String id);
}
