package app.privacy;

import android.net.Uri;

/**
 * Makes URLs safe for the log: the query and fragment (which may carry tokens or signatures) are
 * dropped.
 */
public final class UrlSanitizer {

    private UrlSanitizer() {
    }

    public static String sanitize(String url) {
        if (url == null) {
            return null;
        }
        return sanitize(Uri.parse(url));
    }

    public static String sanitize(Uri uri) {
        if (uri == null) {
            return null;
        }
        return uri.buildUpon().clearQuery().fragment(null).build().toString();
    }
}
