/*
 * Collects the Matches screen's drawable resource ids under short names, so callers refer to these
 * fields rather than to the generated R class directly.
 */
package app.res;

import app.R;

/** Drawable resources of the Matches screen. */
public final class Drawables {
    public static final int defaultImage = R.drawable.matches_default_image;
    public static final int headerBackground = R.drawable.matches_header_background;
    public static final int messageImage = R.drawable.matches_message_image;
    public static final int placeholderGeneric = R.drawable.matches_placeholder_generic;
    public static final int placeholderLogo = R.drawable.matches_placeholder_logo;
    public static final int placeholderPerson = R.drawable.matches_placeholder_person;
    public static final int tagsImage = R.drawable.matches_tags_image;

    /**
     * Private, so the class can't be instantiated from outside; it only holds ids.
     */
    private Drawables() {
    }
}
