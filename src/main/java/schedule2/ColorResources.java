package schedule2;

import app.R;

/** Colour resources of the schedule screens' bars, by the names the code uses. */
public final class ColorResources {

    private ColorResources() {
    }

    public static final int accent = R.color.accent;
    public static final int primary = R.color.primary;
}
