package app.res2;

import app.R;

/**
 * Drawable resources, by the names the code uses.
 */
public final class DrawableRes {

    private DrawableRes() {
    }

    public static final int openInBrowser = R.drawable.ic_open_in_browser;
}
