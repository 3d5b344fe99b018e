/*
 * Maps the code's names for the interstitial-skip and map colours onto the app's generated colour
 * ids as constants. The private constructor blocks instances.
 */
package res;

import app.R;

/**
 * Colour resources, by the names the code uses.
 */
public final class ColorRes {

    private ColorRes() {
    }

    public static final int interstitial_skip_background = R.color.interstitial_skip_background;
    public static final int interstitial_skip_text = R.color.interstitial_skip_text;
    public static final int map_filter_text = R.color.map_filter_text;
    public static final int map_shelf_background = R.color.map_shelf_background;
    public static final int map_title_text = R.color.map_title_text;
}
