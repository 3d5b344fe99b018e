package app.res2;

import app.R;

/**
 * Theme attributes, by the names the code uses.
 */
public final class Attrs {

    private Attrs() {
    }

    public static final int bottomBarTint = R.attr.bottomBarTint;
    public static final int buttonTextColor = R.attr.buttonTextColor;
    public static final int colorAccent = R.attr.colorAccent;
    public static final int colorRipple = R.attr.colorRipple;
}
