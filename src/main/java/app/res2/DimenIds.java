package app.res2;

import app.R;

/**
 * Dimension resources, by the names the code uses.
 */
public final class DimenIds {

    private DimenIds() {
    }

    public static final int lineSpacing = R.dimen.lineSpacing;
}
