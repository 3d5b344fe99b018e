package app.meetings;

import app.R;

/** Resource ids of the meeting rows. */
public final class Dimens {
    /** Colour of the meeting label on schedule rows and cards: the app's accent. */
    public static final int defaultSpacing = R.color.accent;

    private Dimens() {
    }
}
