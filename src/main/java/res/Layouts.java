/*
 * Gives the code's names for the filter, message and venue layouts as constants equal to the app's
 * generated layout ids. No instance can be made.
 */
package res;

import app.R;

/**
 * Layout resources, by the names the code uses.
 */
public final class Layouts {

    private Layouts() {
    }

    public static final int filter_row = R.layout.filter_row;
    public static final int message_list = R.layout.message_list;
    public static final int message_row = R.layout.message_row;
    public static final int venue_filter = R.layout.venue_filter;
    public static final int venue_search = R.layout.venue_search;
}
