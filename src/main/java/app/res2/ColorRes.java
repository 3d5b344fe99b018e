package app.res2;

import app.R;

/**
 * Colour resources, by the names the code uses.
 */
public final class ColorRes {

    private ColorRes() {
    }

    public static final int menuIconTint = R.color.web_menu_icon_tint;
    public static final int webViewBackground = R.color.web_view_background;
}
