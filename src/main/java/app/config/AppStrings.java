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

    /** The map's message when the device gives no location. */
    public static String getLocationUnavailableMessage() {
        return LocalizedStrings.get("SEMANTICS_map_location_unavailable", R.string.map_location_unavailable);
    }

    /** The favourites section of the map filter. */
    public static String getFavoritesHeader() {
        return LocalizedStrings.get("SEMANTICS_map_filter_favorites_header", R.string.map_filter_favorites_header);
    }

    /** The categories section of the map filter. */
    public static String getCategoriesHeader() {
        return LocalizedStrings.get("SEMANTICS_map_filter_categories_header", R.string.map_filter_categories_header);
    }

    /** The hint of the value picker's search field. */
    public static String getSearchHint() {
        return LocalizedStrings.get("SEMANTICS_search_hint", R.string.search_hint);
    }
}
