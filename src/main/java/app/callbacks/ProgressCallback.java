package app.callbacks;

/** Progress of a job: done units of total. */
public interface ProgressCallback {
    void onProgress(long done, long total);
}
