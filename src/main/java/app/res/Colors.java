package app.res;

import app.R;

/** Colour resources of the Matches screen. */
public final class Colors {
    public static final int instructionsBackground = R.color.matches_instructions_background;

    private Colors() {
    }
}
