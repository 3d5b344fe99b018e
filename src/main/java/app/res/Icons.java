package app.res;

import app.R;

/** Texts of the Matches empty state's button, one for each kind of empty state. */
public final class Icons {
    public static final int defaultIcon = R.string.matches_empty_button_connect;
    public static final int messageIcon = R.string.matches_empty_button_message;
    public static final int profileIcon = R.string.matches_empty_button_profile;
    public static final int tagsIcon = R.string.matches_empty_button_tags;

    private Icons() {
    }
}
