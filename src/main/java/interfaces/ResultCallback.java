package interfaces;

/**
 * Receives the result of a call: whether it succeeded, and what it gave.
 */
public interface ResultCallback<T> {
    void onResult(Boolean success, T result);
}
