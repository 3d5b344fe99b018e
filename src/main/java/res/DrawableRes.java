package res;

import app.R;

/**
 * Drawables of the app, by the names the code uses.
 */
public final class DrawableRes {

    private DrawableRes() {
    }

    public static final int default_marker = R.drawable.default_marker;
    public static final int empty_icon = R.drawable.empty_list_icon;
    public static final int filter_arrow = R.drawable.filter_arrow;
    public static final int location_icon = R.drawable.location_icon;
    public static final int list_placeholder = R.drawable.session_thumbnail_background;
}
