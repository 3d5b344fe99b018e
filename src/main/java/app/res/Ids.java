package app.res;

import app.R;

/** View ids of the Matches screen's section layouts. */
public final class Ids {
    public static final int image = R.id.section_image;
    public static final int instructionsTitle = R.id.instructions_title;
    public static final int title = R.id.section_title;

    private Ids() {
    }
}
