/*
 * Holds constants equal to the app's generated string ids for the filter, message-error,
 * favourites, save, saving, select-all and venue-count texts, so code refers to them by these
 * names. The private constructor blocks instances.
 */
package res;

import app.R;

/**
 * String resources, by the names the code uses.
 */
public final class Strings {

    private Strings() {
    }

    public static final int cancel = R.string.cancel;
    public static final int filter_not_selected = R.string.filter_not_selected;
    public static final int filter_selected = R.string.filter_selected;
    public static final int message_input_error = R.string.message_input_error;
    public static final int my_favorites = R.string.my_favorites;
    public static final int save = R.string.save;
    public static final int saving = R.string.saving;
    public static final int select_all = R.string.select_all;
    public static final int venues_selected_count = R.string.venues_selected_count;
}
