/*
 * Gives the filter style short names for R.drawable ids prefixed filters_. Each field holds an id
 * to be resolved through a Context, not a loaded drawable.
 */
package schedule2;

import app.R;

/** Drawable resources of the filter style (app.filters.style.DefaultFilterStyle). */
public final class Drawables {

    /**
     * Private constructor, so the class is never instantiated.
     */
    private Drawables() {
    }

    public static final int check_icon = R.drawable.filters_check_icon;
    public static final int checked_icon = R.drawable.filters_checked_icon;
    public static final int filled_overlay = R.drawable.filters_filled_overlay;
    public static final int filter_menu_applied_icon = R.drawable.filters_menu_applied_icon;
    public static final int filter_menu_icon = R.drawable.filters_menu_icon;
    public static final int gradient_background = R.drawable.filters_gradient_background;
    public static final int outline_background = R.drawable.filters_outline_background;
    public static final int state_background = R.drawable.filters_state_background;
    public static final int unchecked_icon = R.drawable.filters_unchecked_icon;
}
