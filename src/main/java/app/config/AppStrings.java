package app.config;

import app.R;
import app.res2.LocalizedStrings;

/**
 * Labels of the app's screens that the event's settings can replace (SEMANTICS_* keys), each with
 * a packaged default.
 */
public final class AppStrings {

    private AppStrings() {
    }

    /** The map action of the venue category list. */
    public static String getMapTitle() {
        return LocalizedStrings.get("SEMANTICS_map_title", R.string.venues_map_title);
    }

    /** The venue-list action of the map. */
    public static String getVenueListLabel() {
        return LocalizedStrings.get("SEMANTICS_venue_list_label", R.string.venues_venue_list_label);
    }
}
