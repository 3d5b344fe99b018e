package res2;

import app.R;

/** Colour resource ids of the multi-event catalogue. */
public final class ColorRes {
    public static final int accent = R.color.accent;
    public static final int primary = R.color.primary;
    public static final int secondary = R.color.secondary;

    private ColorRes() {
    }
}
