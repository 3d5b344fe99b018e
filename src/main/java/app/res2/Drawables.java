package app.res2;

import app.R;

/**
 * Drawable resources, by the names the code uses.
 */
public final class Drawables {

    private Drawables() {
    }

    public static final int buttonBackground = R.drawable.buttonBackground;
}
