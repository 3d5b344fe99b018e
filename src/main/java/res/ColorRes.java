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
}
