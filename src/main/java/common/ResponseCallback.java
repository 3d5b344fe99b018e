package common;

/**
 * Receives the outcome of an HTTP request: whether the status was 2xx, the body text (null on
 * failure or an unread body) and whether a reply came at all.
 */
public interface ResponseCallback {
    void onResult(boolean success, String body, boolean wasSuccessful);
}
