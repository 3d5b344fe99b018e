/*
 * Builder keeps an activity and a URL, and open passes both to UiThread.openUrl, which does
 * nothing when either is null and logs when no app can open the link.
 */
package util;

import android.app.Activity;

/**
 * Opens a web link in the app that handles it.
 */
public final class WebLinks {

    private WebLinks() {
    }

    public static final class Builder {
        private final Activity activity;
        private final String url;

        private Builder(Activity activity, String url) {
            this.activity = activity;
            this.url = url;
        }

        public static Builder forUrl(Activity activity, String url) {
            return new Builder(activity, url);
        }

        public void open() {
            UiThread.openUrl(activity, url);
        }
    }
}
