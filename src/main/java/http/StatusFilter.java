package http;

/**
 * Decides which HTTP status codes a request drops without calling back.
 */
public interface StatusFilter {
    boolean shouldSkip(int statusCode);
}
