package res;

import app.R;

/**
 * Colour resources, by the names the code uses.
 */
public final class Colors {

    private Colors() {
    }

    public static final int toolbar_icon = R.color.venues_toolbar_icon;
    public static final int menuIconTint = R.color.venues_menu_icon_tint;
}
