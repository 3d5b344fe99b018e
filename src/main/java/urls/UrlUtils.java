package urls;

import android.net.Uri;

/**
 * URL helpers.
 */
public final class UrlUtils {

    private UrlUtils() {
    }

    /**
     * The URL without its query and fragment, so tokens and other parameters stay out of logs.
     */
    public static String toLogString(Uri url) {
        if (url == null) {
            return "null";
        }
        return url.buildUpon().clearQuery().fragment(null).build().toString();
    }
}
