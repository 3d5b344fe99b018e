package app.res;

import app.R;

/** Layouts of the Matches screen's sections. */
public final class Layouts {
    public static final int sectionHeader = R.layout.matches_section_header;
    public static final int sectionInstructions = R.layout.matches_section_instructions;

    private Layouts() {
    }
}
