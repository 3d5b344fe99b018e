package res;

import app.R;

/**
 * Dimension resources, by the names the code uses.
 */
public final class DimenRes {

    private DimenRes() {
    }

    public static final int bottomBarTextSize = R.dimen.bottomBarTextSize;
    public static final int interstitial_skip_text_size = R.dimen.interstitial_skip_text_size;
}
