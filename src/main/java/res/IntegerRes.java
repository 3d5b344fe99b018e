package res;

import app.R;

/**
 * Integer resources, by the names the code uses.
 */
public final class IntegerRes {

    private IntegerRes() {
    }

    public static final int interstitial_skip_text_align = R.integer.interstitial_skip_text_align;
    public static final int interstitial_skip_text_style = R.integer.interstitial_skip_text_style;
}
