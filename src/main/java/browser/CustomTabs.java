/*
 * Opens a web page in a Custom Tab set up by an immutable object that the nested Builder creates.
 * Enter and exit animations default to 0, which means no animations, and the title is hidden
 * unless the builder sets it. Each launch builds a fresh CustomTabsIntent from these settings.
 */
package browser;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;

import util.Logger;

/**
 * Opens a web page in a Custom Tab of the user's browser, over the current activity.
 */
public class CustomTabs {

    private final int enterAnimation;
    private final int exitAnimation;
    private final boolean showTitle;

    /**
     * The builder's values are copied here, so changing the builder after build() does not alter
     * this instance.
     */
    private CustomTabs(Builder builder) {
        this.enterAnimation = builder.enterAnimation;
        this.exitAnimation = builder.exitAnimation;
        this.showTitle = builder.showTitle;
    }

    /**
     * Opens the page; a browser without Custom Tabs shows it as a plain page.
     */
    public void launch(Activity activity, Uri uri) {
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder()
                .setShowTitle(showTitle);
        // Animations are used only when both ids are set; setting only an enter animation (e.g. 5,
        // 0) gives none. The same pair serves both opening and closing.
        if (enterAnimation != 0 && exitAnimation != 0) {
            builder.setStartAnimations(activity, enterAnimation, exitAnimation);
            builder.setExitAnimations(activity, enterAnimation, exitAnimation);
        }
        try {
            builder.build().launchUrl(activity, uri);
        } catch (ActivityNotFoundException e) {
            Logger.w("CustomTabs", "No browser opens " + uri, e);
        }
    }

    /**
     * Sets up a {@link CustomTabs}.
     */
    public static class Builder {
        private int enterAnimation;
        private int exitAnimation;
        private boolean showTitle;

        public Builder setEnterAnimation(int enterAnimation) {
            this.enterAnimation = enterAnimation;
            return this;
        }

        public Builder setExitAnimation(int exitAnimation) {
            this.exitAnimation = exitAnimation;
            return this;
        }

        public Builder setShowTitle(boolean showTitle) {
            this.showTitle = showTitle;
            return this;
        }

        public CustomTabs build() {
            return new CustomTabs(this);
        }
    }
}
