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

    /** The inbox's text when it holds no conversation. */
    public static String getEmptyInboxLabel() {
        return LocalizedStrings.get("SEMANTICS_empty_inbox_label", R.string.messages_empty_inbox);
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

    /** The hint of the search screen's field. */
    public static String getSearchTitle() {
        return LocalizedStrings.get("SEMANTICS_search_title", R.string.search_title);
    }

    /** The sessions section of the search results. */
    public static String getSessionsLabel() {
        return LocalizedStrings.get("SEMANTICS_search_sessions_label", R.string.search_sessions_label);
    }

    /** The venues section of the search results. */
    public static String getVenuesLabel() {
        return LocalizedStrings.get("SEMANTICS_search_venues_label", R.string.search_venues_label);
    }

    /** The attendees section of the search results. */
    public static String getAttendeesLabel() {
        return LocalizedStrings.get("SEMANTICS_search_attendees_label", R.string.search_attendees_label);
    }

    /** The index (entities) section of the search results. */
    public static String getIndexLabel() {
        return LocalizedStrings.get("SEMANTICS_search_index_label", R.string.search_index_label);
    }

    /** The hint of the value picker's search field. */
    public static String getSearchHint() {
        return LocalizedStrings.get("SEMANTICS_search_hint", R.string.search_hint);
    }

    /** The title of the attendee list. */
    public static String getAttendeesTitle() {
        return LocalizedStrings.get("SEMANTICS_attendees_title", R.string.attendees_title);
    }
}
