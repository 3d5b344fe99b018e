/*
 * Fills the shared path-to-screen table that ActionClick keeps, and tells which paths open over
 * the main screen instead of inside it. registerAll must run before a path is looked up there; it
 * is synchronized and guarded by a flag, so repeated or concurrent calls register each pair once
 * per process. opensOnItsOwn only reads a fixed set and needs no registration.
 */
package navigation;

/**
 * The table of navigation paths to the screens that show them. Screens with a registry of their
 * own add their paths through {@link ActionClick#registerRoute} as well (the detail screens).
 */
public final class Routes {

    /**
     * Guarded by the class lock that registerAll holds; false until the first call.
     */
    private static boolean registered;

    /**
     * Paths of screens that close their own activity when done (the Discover "more" page's close
     * button finishes it, the contact form once sent or discarded): they open on a screen of their own over the main screen.
     */
    private static final java.util.Set<String> OWN_SCREEN = java.util.Set.of("/discoverv2_more", "/contact_request");

    /**
     * No instances: everything is static.
     */
    private Routes() {
    }

    /**
     * @return whether the path's screen opens on a screen of its own
     */
    public static boolean opensOnItsOwn(String path) {
        // The whole path must match exactly, so "/contact_request?x=1" or a path without the
        // leading slash gives false; a null path throws NullPointerException, as Set.of sets
        // reject null lookups.
        return OWN_SCREEN.contains(path);
    }

    /**
     * Fills the table once per process.
     */
    public static synchronized void registerAll() {
        // Every call after the first returns here without touching the table.
        if (registered) {
            return;
        }
        // Set before the registrations, so if one of them throws, later calls still skip the whole
        // list and the remaining paths stay unregistered.
        registered = true;
        // Screens are named by class name string; "/around_me" and "/beacon_debug_status" both
        // open the same location permission screen.
        ActionClick.registerRoute("/around_me", "app.ui.LocationPermissionFragment");
        ActionClick.registerRoute("/attendee_list", "app.ui.AttendeeListFragment");
        ActionClick.registerRoute("/attendee_signin", "app.ui.AttendeeEmptyFragment");
        ActionClick.registerRoute("/compose", "app.ui.ComposeFragment");
        ActionClick.registerRoute("/attendees", "app.ui.AttendeeTabsFragment");
        ActionClick.registerRoute("/attendee_stream", "app.ui.AttendeeStreamFragment");
        // Also listed in OWN_SCREEN, so it opens on a screen of its own over the main screen.
        ActionClick.registerRoute("/contact_request", "app.contact.ContactMeFragment");
        ActionClick.registerRoute("/about", "app.ui.AboutFragment");
        ActionClick.registerRoute("/beacon_debug", "app.beacon.debug.BeaconDebugFragment");
        ActionClick.registerRoute("/beacon_debug_status", "app.ui.LocationPermissionFragment");
        ActionClick.registerRoute("/bundled_video", "app.ui.VideoFragment2");
        ActionClick.registerRoute("/discoverv2", "app.discover.DiscoverFragment");
        // The Discover "more" path opens TrackingFragment, not a Discover class; it too is in
        // OWN_SCREEN.
        ActionClick.registerRoute("/discoverv2_more", "app.tracking.ui.TrackingFragment");
        ActionClick.registerRoute("/entities", "app.ui.CategoryListFragment3");
        ActionClick.registerRoute("/event_category", "app.ui.EventCategoryFragment");
        ActionClick.registerRoute("/event_type_category", "app.ui.SerialEventListFragment");
        ActionClick.registerRoute("/event_list", "app.ui.EventListFragment");
        ActionClick.registerRoute("/feedback", "app.ui.FeedbackTabsFragment");
        ActionClick.registerRoute("/favorites", "app.ui.SchedulePagerFragment");
        ActionClick.registerRoute("/filters", "app.filter.FilterFragment");
        ActionClick.registerRoute("/image", "app.ui.ImageFragment");
        ActionClick.registerRoute("/map", "app.ui.VenueHostFragment");
        ActionClick.registerRoute("/message", "app.ui.MessageFragment");
        // "/matches" here and "/recommendations" below share one fragment class.
        ActionClick.registerRoute("/matches", "app.detail2.MatchesFragment");
        ActionClick.registerRoute("/messages", "app.ui.MessageListFragment");
        ActionClick.registerRoute("/inbox", "app.ui.MessageThreadsFragment");
        ActionClick.registerRoute("/live_polls", "app.ui.PollListFragment");
        ActionClick.registerRoute("/my_profile", "app.ui.MyProfileFragment");
        ActionClick.registerRoute("/polls", "app.ui.EventsWithPollFragment");
        ActionClick.registerRoute("/proxy_surveys", "app.elvafen.ProxySurveysFragment");
        ActionClick.registerRoute("/recommendations", "app.detail2.MatchesFragment");
        ActionClick.registerRoute("/roles", "app.ui.RolesListFragment");
        ActionClick.registerRoute("/scanner", "app.ui.ScannerFragment2");
        // The schedule and sessions screens come from the library package rather than app.
        ActionClick.registerRoute("/schedulev2", "com.pritelor.library.feature.schedule.view.ScheduleFragment");
        ActionClick.registerRoute("/search", "app.ui.SectionHostFragment");
        ActionClick.registerRoute("/session_list", "app.ui.ItemListFragment");
        ActionClick.registerRoute("/sessions", "com.pritelor.library.feature.schedule.view.SessionsFragment");
        ActionClick.registerRoute("/settings", "app.ui.SyncSettingsFragment");
        ActionClick.registerRoute("/tabs", "app.ui.PagedTabsFragment");
        ActionClick.registerRoute("/surveys", "app.survey2.SurveyFragment");
        ActionClick.registerRoute("/tags_selection", "app.ui.VenueSearchFragment");
        ActionClick.registerRoute("/today", "app.today2.TodayFragment");
        ActionClick.registerRoute("/typed_list", "app.ui.TypedListFragment");
        ActionClick.registerRoute("/venue_category", "app.ui.VenueCategoryFragment");
        // "/map" above and "/venue_map" here lead to different fragments.
        ActionClick.registerRoute("/venue_map", "app.ui.MapFragment");
        ActionClick.registerRoute("/venues", "app.ui.VenueListFragment2");
        ActionClick.registerRoute("/video", "app.ui.VideoFragment");
        ActionClick.registerRoute("/web", "app.ui.WebFragment");
        // No path is listed twice; only class names repeat.
        ActionClick.registerRoute("/zoom_image", "app.ui.ZoomImageFragment");
    }
}
