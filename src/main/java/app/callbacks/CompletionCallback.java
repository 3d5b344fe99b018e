package app.callbacks;

/** Told once whether a job completed; null counts as not completed. */
public interface CompletionCallback {
    void onComplete(Boolean success);
}
