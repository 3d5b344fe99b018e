package app.res2;

import app.R;

/**
 * Text appearance styles, by the names the code uses.
 */
public final class TextStyles {

    private TextStyles() {
    }

    public static final int aztiStyle = R.style.aztiStyle;
}
