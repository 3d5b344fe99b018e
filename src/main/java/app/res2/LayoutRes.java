/*
 * Maps the names the layout code uses to the app's R.layout ids, so callers reach layouts through
 * this one class. The fields are static final ints, set when the class is loaded. Several names
 * differ from their resource names; for example, loaderLayout holds R.layout.loader.
 */
package app.res2;

import app.R;

/**
 * Layout resources, by the names the code uses.
 */
public final class LayoutRes {

    /**
     * The private constructor blocks instances; the class only holds constants.
     */
    private LayoutRes() {
    }

    public static final int ad_list_fragment = R.layout.ad_list_fragment;
    public static final int attendeeEmpty = R.layout.attendee_empty;
    public static final int base_map = R.layout.base_map;
    public static final int categoryHeader = R.layout.category_header;
    public static final int bottomBarItem = R.layout.bottom_bar_item;
    /**
     * This is a different layout from ad_list_fragment above: R.layout.fragment_ad_list, not
     * R.layout.ad_list_fragment.
     */
    public static final int fragmentAdList = R.layout.fragment_ad_list;
    public static final int fragmentEmptyText = R.layout.fragment_empty_text;
    public static final int imageFragment = R.layout.image_fragment;
    public static final int fragmentMyProfile = R.layout.fragment_my_profile;
    public static final int fragment_scanner = R.layout.fragment_scanner;
    public static final int fragment_section_host = R.layout.fragment_section_host;
    public static final int interstitial_dialog = R.layout.interstitial_dialog;
    public static final int listWithBanner = R.layout.list_with_banner;
    public static final int loaderLayout = R.layout.loader;
    public static final int progressDialog = R.layout.progress_dialog;
    public static final int scannerScreen = R.layout.scanner_screen;
    public static final int shareDialog = R.layout.share_dialog;
    public static final int search_bar = R.layout.search_bar;
    public static final int survey_item = R.layout.survey_item;
    public static final int tabbedFragment = R.layout.tabbed_fragment;
    /**
     * This holds the same id as tabbedFragment, under a second name. Changing
     * R.layout.tabbed_fragment changes the layout behind both constants.
     */
    public static final int fragment_paged_tabs = R.layout.tabbed_fragment;
    public static final int video = R.layout.video;
    public static final int location_permission = R.layout.location_permission;
    public static final int webFragment = R.layout.web_fragment;
    public static final int videoFragment = R.layout.video_fragment;
    public static final int fragmentCompose = R.layout.fragment_compose;
    public static final int fragmentMessage = R.layout.fragment_message;
    public static final int pollList = R.layout.poll_list;
    public static final int FRAGMENT_ROLES = R.layout.fragment_roles;
    public static final int emptyView = R.layout.empty_view;
    public static final int fragment_feedback_tabs = R.layout.fragment_feedback_tabs;
    public static final int beacon_test_trigger = R.layout.beacon_test_trigger;

    /**
     * The schedule pager and schedule rows have their own layouts, listed here with the attendee
     * stream.
     */
    public static final int fragment_schedule_pager = R.layout.fragment_schedule_pager;
    public static final int schedule_list_item = R.layout.schedule_list_item;
    public static final int fragmentAttendeeStream = R.layout.fragment_attendee_stream;
}
