package res;

import app.R;

/**
 * Style resources, by the names the code uses.
 */
public final class StyleRes {

    private StyleRes() {
    }

    public static final int bottomBarTextStyle = R.integer.bottomBarTextStyle;
    public static final int interstitial_dialog = R.style.interstitial_dialog;
}
