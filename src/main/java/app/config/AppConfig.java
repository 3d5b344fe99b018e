/*
 * Exposes the app's configuration switches and values as static getters. Each getter reads one
 * CONFIG_ key through ConfigReader or ClassLookup and passes a fallback. Some fallbacks are other
 * getters of this class or Android resources read through Controller.getContext(); those are
 * evaluated before the lookup on every call. A few methods build the key from an argument, combine
 * two keys, or parse the stored text into numbers or a list. The block at the end offers
 * alternative names that mostly forward to earlier getters. The class has no fields, so there is
 * no shared state and no call order to respect.
 */
package app.config;

import android.text.TextUtils;

import com.pritelor.multievent.view.MEGActivity;
import com.selbero.azimov.Controller;
import com.selbero.azimov.Loader;

import app.res2.BoolRes;
import app.res2.ConfigReader;
import app.res2.IntRes;
import app.res2.StringRes;
import ev.ClassLookup;
import ev.PathHasher;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every member is static and no value is cached here, so callers always get whatever ConfigReader
 * returns at the time of the call.
 */
public class AppConfig {

    /**
     * Works with getAlphabeticalListHeaderMaxLines and getAlphabeticalListHeaderDataExtKey. The
     * header stays off unless the key turns it on, because the fallback is false.
     */
    public static boolean isAlphabeticalListHeaderEnabled() {
        return ConfigReader.getBoolean("CONFIG_alphabetical_list_header_enabled", false);
    }

    /**
     * The key is built by appending type, so type "e" reads
     * CONFIG_enable_favorite_separator_for_e. A null type is concatenated as the text "null",
     * which gives a key ending in _null.
     */
    public static boolean isFavoriteSeparatorEnabled(String type) {
        return ConfigReader.getBoolean("CONFIG_enable_favorite_separator_for_" + type, false);
    }

    /**
     * One of the feedback flags that default to true, so the submit button shows unless the key
     * turns it off.
     */
    public static boolean isFeedbackShowSubmitButton() {
        return ConfigReader.getBoolean("CONFIG_feedback_show_submit_button", true);
    }

    /**
     * The fallback handed to ConfigReader is the empty string rather than null, so callers should
     * test for emptiness.
     */
    public static String getMyProfileTile() {
        return ConfigReader.getString("CONFIG_my_profile_tile", "");
    }

    /**
     * The only getter that reads no CONFIG_ key. The value comes straight from the boolean
     * resource via Controller.getContext(), so configuration cannot change it and a context must
     * already be available.
     */
    public static boolean isResourceFlagEnabled() {
        return Controller.getContext().getResources().getBoolean(BoolRes.resource_flag);
    }

    /**
     * The fallback is Integer.MAX_VALUE - 1, that is 2147483646, so with the key unset the line
     * count is effectively unbounded.
     */
    public static int getAlphabeticalListHeaderMaxLines() {
        return ConfigReader.getInt("CONFIG_alphabetical_list_header_max_lines", Integer.MAX_VALUE - 1);
    }

    public static boolean isFavoritesNavbarExportAllEnabled() {
        return ConfigReader.getBoolean("CONFIG_enable_favorites_navbar_export_all", false);
    }

    /**
     * With the key unset the result is Long.MAX_VALUE, 9223372036854775807, not zero.
     */
    public static long getFeedbackTimeStartOffset() {
        return ConfigReader.getLong("CONFIG_feedback_time_start_offset", Long.MAX_VALUE);
    }

    public static String getNetworkingTabs() {
        return ConfigReader.getString("CONFIG_networking_tabs", "");
    }

    public static boolean isShowAttendeeCategoryRowThumbnail() {
        return ConfigReader.getBoolean("CONFIG_show_attendee_category_row_thumbnail", true);
    }

    public static boolean isAlwaysHideTimezone() {
        return ConfigReader.getBoolean("CONFIG_always_hide_timezone", false);
    }

    public static boolean isHybridTimeZoneSettingEnabled() {
        return ConfigReader.getBoolean("CONFIG_enable_hybrid_time_zone_setting", false);
    }

    public static boolean isFeedbackUseScaleRating() {
        return ConfigReader.getBoolean("CONFIG_feedback_use_scale_rating", false);
    }

    /**
     * The stored text is split on commas by ConfigReader.splitString. The same approach is used
     * for the non-logged-in excluded display types and the URL parameter list.
     */
    public static String[] getNonregisteringRoles() {
        return ConfigReader.splitString("CONFIG_nonregistering_roles", ",");
    }

    public static boolean isShowAttendeeRowThumbnail() {
        return ConfigReader.getBoolean("CONFIG_show_attendee_row_thumbnail", true);
    }

    /**
     * Read together with the segment size getter below. The two defaults are 32 segments and 64,
     * and their product is 2048.
     */
    public static int getAndroidMediaPlayerAudioBufferSegmentCount() {
        return ConfigReader.getInt("CONFIG_android_media_player_audio_buffer_segment_count", 32);
    }

    /**
     * Still reads its key with true as fallback despite the deprecation, so index search stays on
     * unless the key disables it.
     */
    @Deprecated
    public static boolean isIndexSearchEnabled() {
        return ConfigReader.getBoolean("CONFIG_enable_index_search", true);
    }

    public static boolean isFindMyLocationEnabled() {
        return ConfigReader.getBoolean("CONFIG_find_my_location", true);
    }

    /**
     * The fallback is JSON text, not a parsed array. It describes four tabs, Schedule, Speaker,
     * Attendee and Venue, each with tab_name, sql_table and a short type code, and it is passed to
     * getJsonArray as the second argument.
     */
    public static JSONArray getNoteTabs() {
        return ConfigReader.getJsonArray("CONFIG_note_tabs",
                "[{\"tab_name\":\"Schedule\",\"sql_table\":\"event\",\"type\":\"e\"},{\"tab_name\":\"Speaker\",\"sql_table\":\"event_type\",\"type\":\"et\"},{\"tab_name\":\"Attendee\",\"sql_table\":\"attendee\",\"type\":\"a\"},{\"tab_name\":\"Venue\",\"sql_table\":\"venue\",\"type\":\"v\"}]");
    }

    /**
     * Defaults to false, while the related isShowCategoryRowThumbnail defaults to true. The two
     * keys are independent.
     */
    public static boolean isShowCategoryRowAllThumbnail() {
        return ConfigReader.getBoolean("CONFIG_show_category_row_all_thumbnail", false);
    }

    public static int getAndroidMediaPlayerAudioBufferSegmentSizeKb() {
        return ConfigReader.getInt("CONFIG_android_media_player_audio_buffer_segment_size_KB", 64);
    }

    public static boolean isLoginScannerEnabled() {
        return ConfigReader.getBoolean("CONFIG_enable_login_scanner", false);
    }

    public static boolean isForceDetailEventView() {
        return ConfigReader.getBoolean("CONFIG_force_detail_event_view", false);
    }

    /**
     * Fallback 1. Compare getRatingPromptAttempts (3) and getLoginPromptAttempts (0), which read
     * separate keys.
     */
    public static int getFavoritingPromptTimes() {
        return ConfigReader.getInt("CONFIG_number_of_times_to_prompt_from_favoriting", 1);
    }

    public static boolean isShowCategoryRowThumbnail() {
        return ConfigReader.getBoolean("CONFIG_show_category_row_thumbnail", true);
    }

    /**
     * The minimum buffer fallback, 2000, is half the rebuffer fallback of 4000 read by
     * getAndroidMediaPlayerMinRebufferMs.
     */
    public static int getAndroidMediaPlayerMinBufferMs() {
        return ConfigReader.getInt("CONFIG_android_media_player_min_buffer_ms", 2000);
    }

    public static boolean isQuickPlayScheduleListIconEnabled() {
        return ConfigReader.getBoolean("CONFIG_enable_quick_play_schedule_list_icon", true);
    }

    /**
     * Goes through getOptionalJsonArray with no fallback, unlike getNoteTabs and getFavTabs, which
     * supply default JSON text.
     */
    public static JSONArray getGameCodeInputMethods() {
        return ConfigReader.getOptionalJsonArray("CONFIG_game_code_input_methods");
    }

    public static boolean isOpenInBrowserMenuOption() {
        return ConfigReader.getBoolean("CONFIG_open_in_browser_menu_option", true);
    }

    /**
     * Builds the key from type. For example, type "venue" reads CONFIG_show_venue_row_thumbnail,
     * the same key as isShowVenueRowThumbnail, but the fallback here is isShowIndexRowThumbnail()
     * instead of true. That fallback is evaluated before the lookup, so the index key is read on
     * every call.
     */
    public static boolean isShowRowThumbnail(String type) {
        return ConfigReader.getBoolean("CONFIG_show_" + type + "_row_thumbnail", isShowIndexRowThumbnail());
    }

    public static int getAndroidMediaPlayerMinRebufferMs() {
        return ConfigReader.getInt("CONFIG_android_media_player_min_rebuffer_ms", 4000);
    }

    public static boolean isQuickPlayScheduleListPlayEnabled() {
        return ConfigReader.getBoolean("CONFIG_enable_quick_play_schedule_list_play", false);
    }

    public static boolean isActionsFeedbackActionEnabled() {
        return ConfigReader.getBoolean("CONFIG_actions_feedback_action_enabled", false);
    }

    public static boolean isParticipantsAutoHeaderEnabled() {
        // Defaults to true, so participant lists get automatic headers unless the key disables
        // them.
        return ConfigReader.getBoolean("CONFIG_participants_enable_autoheader", true);
    }

    public static boolean isShowDetailsHeaderSubtitle() {
        return ConfigReader.getBoolean("CONFIG_show_details_header_subtitle", true);
    }

    public static boolean isApiAppendLang() {
        return ConfigReader.getBoolean("CONFIG_api_append_lang", true);
    }

    public static boolean isSearchEnabled() {
        return ConfigReader.getBoolean("CONFIG_enable_search", true);
    }

    public static boolean isGameSaveActionsBeforeLogin() {
        return ConfigReader.getBoolean("CONFIG_game_save_actions_before_login", false);
    }

    public static boolean isPasswordRecoveryEnabled() {
        return ConfigReader.getBoolean("CONFIG_password_recovery_enabled", false);
    }

    public static boolean isShowDetailsSubtitleCategories() {
        return ConfigReader.getBoolean("CONFIG_show_details_subtitle_categories", true);
    }

    /**
     * Optional read with no fallback argument, like the other getOptionalString getters here, so
     * callers must cope with whatever getOptionalString returns for an unset key.
     */
    public static String getAroundMeVenueDefaultTab() {
        return ConfigReader.getOptionalString("CONFIG_around_me_venue_default_tab");
    }

    /**
     * Deprecated but still live. It reads its own key, with false as fallback.
     */
    @Deprecated
    public static boolean isSearchTopFiltersEnabled() {
        return ConfigReader.getBoolean("CONFIG_enable_search_topfilters", false);
    }

    public static boolean hasSideMenuAd() {
        return ConfigReader.getBoolean("CONFIG_has_side_menu_ad", false);
    }

    /**
     * Defaults to true, as does isSignupOpenExternal, while isPasswordRecoveryEnabled itself
     * defaults to false.
     */
    public static boolean isPasswordRecoveryOpenExternal() {
        return ConfigReader.getBoolean("CONFIG_password_recovery_open_external", true);
    }

    public static boolean isShowEventRowThumbnail() {
        return ConfigReader.getBoolean("CONFIG_show_event_row_thumbnail", true);
    }

    public static boolean isAttendeeAllowProfileUpload() {
        return ConfigReader.getBoolean("CONFIG_attendee_allow_profile_upload", false);
    }

    public static boolean isSubcategoryListHeadersEnabled() {
        return ConfigReader.getBoolean("CONFIG_enable_subcategory_list_headers", false);
    }

    public static boolean isHideAnonymousStreamMessagingCheckBox() {
        return ConfigReader.getBoolean("CONFIG_hide_anonymous_stream_messaging_check_box", false);
    }

    public static boolean isPasswordlessLoginEnabled() {
        return ConfigReader.getBoolean("CONFIG_passwordless_login_enabled", false);
    }

    /**
     * The fallback is isShowEventRowThumbnail(), whose own fallback is true. With neither key set
     * the result is true. If only CONFIG_show_event_row_thumbnail is set to false, the result is
     * false. isVenueDetailsShowEventRowThumbnail uses the same chain.
     */
    public static boolean isIndexDetailsShowEventRowThumbnail() {
        return ConfigReader.getBoolean("CONFIG_index_details_show_event_row_thumbnail", isShowEventRowThumbnail());
    }

    public static boolean isAttendeeCategoryMandatory() {
        return ConfigReader.getBoolean("CONFIG_attendee_category_mandatory", false);
    }

    /**
     * The type is spliced into the middle of the key, so type "venue" reads
     * CONFIG_enable_venue_top_filter. Every type falls back to false.
     */
    public static boolean isTopFilterEnabled(String type) {
        return ConfigReader.getBoolean("CONFIG_enable_" + type + "_top_filter", false);
    }

    public static boolean isHideZeroMinutes() {
        return ConfigReader.getBoolean("CONFIG_hide_zero_minutes", false);
    }

    public static boolean isPollShowVotesCount() {
        return ConfigReader.getBoolean("CONFIG_poll_show_votes_count", true);
    }

    public static boolean isShowIndexRowSubtitle() {
        return ConfigReader.getBoolean("CONFIG_show_index_row_subtitle", true);
    }

    public static boolean isAttendeeJsonDataExtensions() {
        return ConfigReader.getBoolean("CONFIG_attendee_json_data_extensions", false);
    }

    public static boolean isTabletEnabled() {
        return ConfigReader.getBoolean("CONFIG_enable_tablet", true);
    }

    public static boolean isIgnoreMuteButton() {
        return ConfigReader.getBoolean("CONFIG_ignore_mute_button", false);
    }

    public static boolean isPollSeparateDetails() {
        return ConfigReader.getBoolean("CONFIG_poll_separate_details", true);
    }

    /**
     * A separate key from isShowIndexRowSubtitle, with the opposite default (false against true).
     */
    public static boolean isShowIndexRowSubtitle2() {
        return ConfigReader.getBoolean("CONFIG_show_index_row_subtitle2", false);
    }

    public static boolean isAttendeeMultiExternalAccount() {
        return ConfigReader.getBoolean("CONFIG_attendee_multi_external_account", true);
    }

    /**
     * Deprecated but still reads CONFIG_enable_venue_search, with true as fallback.
     */
    @Deprecated
    public static boolean isVenueSearchEnabled() {
        return ConfigReader.getBoolean("CONFIG_enable_venue_search", true);
    }

    public static boolean isImageUploadSendAuthToken() {
        return ConfigReader.getBoolean("CONFIG_image_upload_send_auth_token", false);
    }

    public static boolean isPollShowPValue() {
        return ConfigReader.getBoolean("CONFIG_poll_show_pvalue", true);
    }

    public static boolean isShowIndexRowThumbnail() {
        return ConfigReader.getBoolean("CONFIG_show_index_row_thumbnail", true);
    }

    public static boolean isAttendeeMultiProfile() {
        return ConfigReader.getBoolean("CONFIG_attendee_multi_profile", true);
    }

    /**
     * A new empty JSONObject is created as the fallback on every call, so this code never shares
     * one default instance between callers.
     */
    public static JSONObject getErrorMessageMapping() {
        return ConfigReader.getJsonObject("CONFIG_error_message_mapping", new JSONObject());
    }

    /**
     * Reads through getStringValue, the same reader requireString wraps, rather than getString,
     * with "manual" as the fallback.
     */
    public static String getImportProfileSources() {
        return ConfigReader.getStringValue("CONFIG_import_profile_sources", "manual");
    }

    public static boolean isPsnCommentsAllowInvalid() {
        return ConfigReader.getBoolean("CONFIG_psn_comments_allow_invalid", true);
    }

    public static boolean isShowMapVenueList() {
        return ConfigReader.getBoolean("CONFIG_show_map_venue_list", true);
    }

    /**
     * Unlike most string getters here, the fallback is null rather than an empty string, so
     * callers should be ready for null.
     */
    public static String getAttendeeTabs() {
        return ConfigReader.getString("CONFIG_attendee_tabs", null);
    }

    public static String getEvaluationBannerLinkUrl() {
        return ConfigReader.getOptionalString("CONFIG_evaluation_banner_link_url");
    }

    public static int getIndexCategoriesLevels() {
        return ConfigReader.getInt("CONFIG_index_categories_levels", 1);
    }

    /**
     * Portrait falls back to 2 columns and landscape, in the next getter but one, to 3. The two
     * keys are read independently.
     */
    public static int getPsnMessageCollectionColumnsCount() {
        return ConfigReader.getInt("CONFIG_psn_message_collection_columns_count", 2);
    }

    public static boolean isShowMeetingRowThumbnail() {
        return ConfigReader.getBoolean("CONFIG_show_meeting_row_thumbnail", false);
    }

    public static boolean isAttendeesProfileEditingEnabled() {
        return ConfigReader.getBoolean("CONFIG_attendees_enable_profile_editing", false);
    }

    public static String getEvaluationBannerPictureUrl() {
        return ConfigReader.getOptionalString("CONFIG_evaluation_banner_picture_url");
    }

    public static boolean isIndexCategoryCountChildrenDistinct() {
        return ConfigReader.getBoolean("CONFIG_index_category_count_children_distinct", true);
    }

    public static int getPsnMessageCollectionColumnsCountLandscape() {
        return ConfigReader.getInt("CONFIG_psn_message_collection_columns_count_landscape", 3);
    }

    public static boolean isShowMyProfileLogoutButton() {
        return ConfigReader.getBoolean("CONFIG_show_my_profile_logout_button", false);
    }

    /**
     * Like isAuthorizeMandatory, this defaults to false, so nothing is gated unless the key is
     * set.
     */
    public static boolean isAuthenticationMandatoryForDocuments() {
        return ConfigReader.getBoolean("CONFIG_authentication_mandatory_for_documents", false);
    }

    public static boolean isEventDetailsScheduleEventShowTimeOnly() {
        return ConfigReader.getBoolean("CONFIG_event_details_schedule_event_show_time_only", false);
    }

    public static boolean isIndexCategoryShowAllInParent() {
        return ConfigReader.getBoolean("CONFIG_index_category_show_all_in_parent", false);
    }

    public static boolean isPsnShowAnonymousMessages() {
        return ConfigReader.getBoolean("CONFIG_psn_show_anonymous_messages", false);
    }

    public static boolean isShowPasswordInputText() {
        return ConfigReader.getBoolean("CONFIG_show_password_input_text", false);
    }

    public static boolean isAuthorizeMandatory() {
        return ConfigReader.getBoolean("CONFIG_authorize_mandatory", false);
    }

    /**
     * Turns a comma-separated key value into a list of positive longs. For example, "12,,x,7"
     * splits into 12, an empty piece, x and 7. The empty piece is skipped, and each other piece is
     * kept only if PathHasher.toLong gives a non-null value above zero. If x gives null, the
     * result is [12, 7].
     */
    public static List<Long> getEventFeedbackInjectedFavorites() {
        String favs = ConfigReader.getString("CONFIG_event_feedback_injected_favorites", "");
        List<Long> result = new ArrayList<>();
        // TextUtils.isEmpty is true for both null and "", so either one skips splitting and yields
        // the empty list.
        if (!TextUtils.isEmpty(favs)) {
            for (String s : favs.split(",")) {
                // Consecutive commas produce empty pieces, which are skipped here rather than
                // passed to the converter. String.split already drops trailing empty pieces, so
                // "5," yields only "5".
                if (!TextUtils.isEmpty(s)) {
                    // Null is passed as the fallback, so a null result marks a piece that could
                    // not be converted.
                    Long value = PathHasher.toLong(s, null);
                    // The null test comes first, so the > 0 comparison never unboxes null. Zero
                    // and negative values are dropped.
                    if (value != null && value > 0) {
                        result.add(value);
                    }
                }
            }
        }
        // Always a new list, never null, and empty when no piece qualified. Duplicates survive, so
        // "3,3" gives [3, 3].
        return result;
    }

    public static boolean isIndexScheduleSectionFallthroughToVenue() {
        return ConfigReader.getBoolean("CONFIG_index_schedule_section_fallthrough_to_venue", false);
    }

    /**
     * Integer fallback of 50. No bounds are applied here.
     */
    public static int getQrCodeSize() {
        return ConfigReader.getInt("CONFIG_qr_code_size", 50);
    }

    public static boolean isShowPendingFeedbackFavoriteIcon() {
        return ConfigReader.getBoolean("CONFIG_show_pending_feedback_favorite_icon", true);
    }

    /**
     * Fallback 300000L. The value is returned as read, with no conversion.
     */
    public static long getAuxAttendeesLifetime() {
        return ConfigReader.getLong("CONFIG_aux_attendees_lifetime", 300000L);
    }

    /**
     * The caller supplies the fallback, so the same unset key can mean true on one screen and
     * false on another. The same holds for isEventListScrollAlphaIndexerEnabled,
     * isFeedbackAutoSyncEnabled and getAboutSections.
     */
    public static boolean isEventListAlphaHeaderEnabled(boolean defaultValue) {
        return ConfigReader.getBoolean("CONFIG_event_list_enable_alpha_header", defaultValue);
    }

    public static boolean isIndexShowEventCount() {
        return ConfigReader.getBoolean("CONFIG_index_show_event_count", true);
    }

    /** Seconds each ad banner shows before the next one. */
    public static double getBannerRotationSeconds() {
        // Read as a double, so fractional values such as 2.5 are kept. The int literal 5 is
        // widened to 5.0 as the fallback.
        return ConfigReader.getDouble("CONFIG_ad_banner_rotation_sec", 5);
    }

    public static boolean isRandomizeAdBannerStartingPosition() {
        return ConfigReader.getBoolean("CONFIG_randomize_ad_banner_starting_position", true);
    }

    public static boolean isShowSideMenuPidIcon() {
        return ConfigReader.getBoolean("CONFIG_show_side_menu_pid_icon", true);
    }

    public static boolean isBarcodeScannerGoogleVisionEnabled() {
        return ConfigReader.getBoolean("CONFIG_barcode_scanner_enable_google_vision", true);
    }

    public static boolean isEventListScrollAlphaIndexerEnabled(boolean defaultValue) {
        return ConfigReader.getBoolean("CONFIG_event_list_enable_scroll_alpha_indexer", defaultValue);
    }

    public static int getIndoorFootfallTrackSyncDelay() {
        return ConfigReader.getInt("CONFIG_indoor_footfall_track_sync_delay", 300);
    }

    /**
     * Fallback 3. getLoginPromptAttempts uses a different key and falls back to 0.
     */
    public static int getRatingPromptAttempts() {
        return ConfigReader.getInt("CONFIG_rating_prompt_attempts", 3);
    }

    public static boolean isShowSponsorsUpfront() {
        return ConfigReader.getBoolean("CONFIG_show_sponsors_upfront", false);
    }

    /**
     * Fallback 1500L, returned as a long with no range check.
     */
    public static long getBarcodeScannerRepeatDelayMilliseconds() {
        return ConfigReader.getLong("CONFIG_barcode_scanner_repeat_delay_milliseconds", 1500L);
    }

    /**
     * The fallback is an SQL ORDER BY list: sort_order first, then name compared
     * case-insensitively through SQLite's COLLATE NOCASE, then time_start. A configured value
     * replaces the whole list as raw SQL text.
     */
    public static String getEventListOrderBy() {
        return ConfigReader.getString("CONFIG_event_list_order_by", "event.sort_order, event.name COLLATE NOCASE, event.time_start");
    }

    /**
     * The fallback endpoint is a fixed string literal, returned whenever the key yields no value
     * of its own.
     */
    public static String getIndoorFootfallTrackUrl() {
        return ConfigReader.getString("CONFIG_indoor_footfall_track_url", "https://util.tracking.example/indoor/track");
    }

    /**
     * The fallback is a zero-length array rather than null. getRegistrationRestrictionValues
     * follows the same pattern.
     */
    public static String[] getRegistrationAlertValues() {
        return ConfigReader.getStringArray("CONFIG_registration_alert_values", new String[0]);
    }

    /**
     * Declared with the wrapper type Boolean, unlike the other flags in this class, which return
     * boolean.
     */
    public static Boolean getSettingsShowTermsConditions() {
        return ConfigReader.getBoolean("CONFIG_settings_show_terms_conditions", false);
    }

    public static boolean isBeaconAllEnabled() {
        return ConfigReader.getBoolean("CONFIG_beacon_all_enable", false);
    }

    public static boolean isEventRegistrationNoRequest() {
        return ConfigReader.getBoolean("CONFIG_event_registration_no_request", false);
    }

    public static boolean isIndoorFootfallTrackingEnabled() {
        return ConfigReader.getBoolean("CONFIG_indoor_footfall_tracking_enabled", false);
    }

    /**
     * Reads the same key as getRegistrationCutoffTitleOr, but the fallback here is the
     * registration_cutoff_title string resource id, handed to getStringWithResDefault.
     */
    public static String getRegistrationCutoffTitle() {
        return ConfigReader.getStringWithResDefault("CONFIG_registration_cutoff_title", StringRes.registration_cutoff_title);
    }

    /**
     * The fallback is isShowEventRowThumbnail(), the same chain as
     * isIndexDetailsShowEventRowThumbnail, but with its own key.
     */
    public static boolean isVenueDetailsShowEventRowThumbnail() {
        return ConfigReader.getBoolean("CONFIG_venue_details_show_event_row_thumbnail", isShowEventRowThumbnail());
    }

    public static String getBeaconAndroidDeniedOsVersions() {
        return ConfigReader.getString("CONFIG_beacon_android_denied_os_versions", "");
    }

    public static boolean isEventRegistrationPopupEnabled() {
        return ConfigReader.getBoolean("CONFIG_event_registration_popup_enabled", true);
    }

    public static boolean isInterstitialSkipButtonEnabled() {
        return ConfigReader.getBoolean("CONFIG_interstitial_skip_button_enabled", true);
    }

    /**
     * Same key as getRegistrationCutoffTitle, but the caller chooses a fallback string instead of
     * the resource.
     */
    public static String getRegistrationCutoffTitleOr(String defaultValue) {
        return ConfigReader.getString("CONFIG_registration_cutoff_title", defaultValue);
    }

    public static boolean isShowVenueRowThumbnail() {
        return ConfigReader.getBoolean("CONFIG_show_venue_row_thumbnail", true);
    }

    public static String getBeaconAndroidDevices() {
        return ConfigReader.getOptionalString("CONFIG_beacon_android_devices");
    }

    /**
     * The popup, its title, and its positive and negative buttons each have their own key, and all
     * four default to true.
     */
    public static boolean isEventRegistrationPopupNegativeEnabled() {
        return ConfigReader.getBoolean("CONFIG_event_registration_popup_negative_enabled", true);
    }

    public static boolean isIntroBottomBarNegativeButtonEnabled() {
        return ConfigReader.getBoolean("CONFIG_intro_enable_bottom_bar_negative_button", false);
    }

    public static String[] getRegistrationRestrictionValues() {
        return ConfigReader.getStringArray("CONFIG_registration_restriction_values", new String[0]);
    }

    public static boolean isSignupOpenExternal() {
        return ConfigReader.getBoolean("CONFIG_signup_open_external", true);
    }

    public static boolean isCategoryColorInScheduleAllowLeftJoin() {
        return ConfigReader.getBoolean("CONFIG_category_color_in_schedule_allow_left_join", false);
    }

    public static boolean isEventRegistrationPopupPositiveEnabled() {
        return ConfigReader.getBoolean("CONFIG_event_registration_popup_positive_enabled", true);
    }

    public static boolean isIntroEnableSkipAll() {
        return ConfigReader.getBoolean("CONFIG_intro_enable_skip_all", false);
    }

    public static boolean isSatelliteMapView() {
        return ConfigReader.getBoolean("CONFIG_satellite_map_view", false);
    }

    /**
     * Falls back to the literal category name "Sponsors". A configured value replaces it.
     */
    public static String getSponsorsCategoryName() {
        return ConfigReader.getString("CONFIG_sponsors_category_name", "Sponsors");
    }

    public static boolean isCategoryListHideAllCell() {
        return ConfigReader.getBoolean("CONFIG_category_list_hide_all_cell", false);
    }

    public static boolean isEventRegistrationPopupTitleEnabled() {
        return ConfigReader.getBoolean("CONFIG_event_registration_popup_title_enabled", true);
    }

    public static boolean isFavoriteSyncExternalSyncEnabled() {
        return ConfigReader.getBoolean("CONFIG_favorite_sync_enable_external_sync", true);
    }

    public static String getScheduleCalendarFullFormat() {
        return ConfigReader.getString("CONFIG_schedule_calendar_full_format", "EEEE, MMMM dd");
    }

    public static boolean isStartStopTimeDisplay() {
        return ConfigReader.getBoolean("CONFIG_start_stop_time_display", false);
    }

    public static String getUserAgent() {
        return ConfigReader.getOptionalString("CONFIG_USER_AGENT");
    }

    public static String getChangePhotoSources() {
        return ConfigReader.getOptionalString("CONFIG_change_photo_sources");
    }

    public static String[] getExcludedIndexDisplayTypesNonLoggedIn() {
        return ConfigReader.splitString("CONFIG_excluded_index_display_types_non_logged_in", ",");
    }

    /**
     * Fallback 3, an int with no bounds check.
     */
    public static int getListShowMoreThreshold() {
        return ConfigReader.getInt("CONFIG_list_show_more_threshold", 3);
    }

    public static boolean isScheduleCategoryFilterAnd() {
        return ConfigReader.getBoolean("CONFIG_schedule_category_filter_and", false);
    }

    public static boolean isSubCategoryListHideAllCell() {
        return ConfigReader.getBoolean("CONFIG_sub_category_list_hide_all_cell", false);
    }

    public static boolean isAboutDisplayAppSettings() {
        return ConfigReader.getBoolean("CONFIG_about_display_app_settings", true);
    }

    public static boolean isConflictFavoriteCheckEnabled() {
        return ConfigReader.getBoolean("CONFIG_conflict_favorite_check_enable", false);
    }

    public static boolean isFavNotesIndexUseDefaultHeader() {
        return ConfigReader.getBoolean("CONFIG_fav_notes_index_use_default_header", false);
    }

    /**
     * ClassLookup.readClass receives the key and Loader.class as the fallback type. The result is
     * a raw Class<?> that callers must instantiate or cast themselves.
     */
    public static Class<?> getLoaderClass() {
        return ClassLookup.readClass("CONFIG_loader_classname", Loader.class);
    }

    /**
     * The fallback is the integer resource schedule_hour_day_start. It is read through
     * Controller.getContext() before ConfigReader is called, so the resource is looked up even
     * when the key is set.
     */
    public static int getScheduleHourDayStart() {
        return ConfigReader.getInt("CONFIG_schedule_hour_day_start",
                Controller.getContext().getResources().getInteger(IntRes.schedule_hour_day_start));
    }

    public static boolean isSubCategoryRecordsAmtInCellHidden() {
        return ConfigReader.getBoolean("CONFIG_sub_category_records_amt_in_cell_hide", false);
    }

    public static boolean isAboutDisplayPoweredBy() {
        return ConfigReader.getBoolean("CONFIG_about_display_powered_by", true);
    }

    public static boolean isConflictRegistrationCheckRequiredOnly() {
        return ConfigReader.getBoolean("CONFIG_conflict_registration_check_required_only", true);
    }

    /**
     * The fallback JSON lists three tabs, Schedule, Speaker and Venue, each marked "style": "fav".
     * Unlike getNoteTabs, it has no Attendee tab.
     */
    public static JSONArray getFavTabs() {
        return ConfigReader.getJsonArray("CONFIG_fav_tabs",
                "[{\"tab_name\":\"Schedule\",\"type\":\"e\",\"sql_table\":\"event\",\"style\": \"fav\"}, {\"tab_name\":\"Speaker\",\"type\":\"et\",\"sql_table\":\"event_type\",\"style\": \"fav\"}, {\"tab_name\":\"Venue\",\"type\":\"v\",\"sql_table\":\"venue\",\"style\": \"fav\"}]");
    }

    public static boolean isLockActionLinkPortrait() {
        return ConfigReader.getBoolean("CONFIG_lock_action_link_portrait", false);
    }

    /**
     * A float fallback of 1.0f. getSearchDelay near the end returns this same value.
     */
    public static float getSearchAutomaticExecutionDelay() {
        return ConfigReader.getFloat("CONFIG_search_automatic_execution_delay", 1.0f);
    }

    /**
     * Fallback 300L. It reads a separate key from getIndoorFootfallTrackSyncDelay, which also
     * falls back to 300.
     */
    public static long getSyncDelay() {
        return ConfigReader.getLong("CONFIG_sync_delay", 300L);
    }

    public static boolean isAboutDisplayRateThisApp() {
        return ConfigReader.getBoolean("CONFIG_about_display_rate_this_app", true);
    }

    public static boolean isConflictRegistrationConflictCheckEnabled() {
        return ConfigReader.getBoolean("CONFIG_conflict_registration_conflict_check_enable", false);
    }

    public static int getFavoriteDegreeMax() {
        return ConfigReader.getInt("CONFIG_favorite_degree_max", 2);
    }

    public static boolean isLockDeviceOrientation() {
        return ConfigReader.getBoolean("CONFIG_lock_device_orientation", false);
    }

    public static boolean isSearchFilterShowWhatson() {
        return ConfigReader.getBoolean("CONFIG_search_filter_show_whatson", false);
    }

    public static boolean isSyncShowLogoutInBottomBar() {
        return ConfigReader.getBoolean("CONFIG_sync_show_logout_in_bottombar", false);
    }

    public static boolean isAboutDisplaySendFeedback() {
        return ConfigReader.getBoolean("CONFIG_about_display_send_feedback", true);
    }

    public static JSONArray getCreateAccountFields() {
        return ConfigReader.getOptionalJsonArray("CONFIG_create_account_fields");
    }

    public static boolean isFavoriteDegreeShowPopup() {
        return ConfigReader.getBoolean("CONFIG_favorite_degree_show_popup", true);
    }

    /**
     * Falls back to 0, unlike getRatingPromptAttempts, which falls back to 3.
     */
    public static int getLoginPromptAttempts() {
        return ConfigReader.getInt("CONFIG_login_prompt_attempts", 0);
    }

    /**
     * Returned as raw text with an empty default. getSearchIndexExtraWhere works the same way on
     * its own key.
     */
    public static String getSearchIndexExtraJoin() {
        return ConfigReader.getString("CONFIG_search_index_extra_join", "");
    }

    /**
     * The key suffix is the absolute value, so value -3 and value 3 both read
     * CONFIG_unfavoritable_on_favorite_message_3. The unfavoritable_on_favorite_message string
     * resource id is the fallback.
     */
    public static String getUnfavoritableOnFavoriteMessage(int value) {
        return ConfigReader.getStringWithResDefault("CONFIG_unfavoritable_on_favorite_message_" + Math.abs(value), StringRes.unfavoritable_on_favorite_message);
    }

    public static boolean isAboutDisplayTellAFriend() {
        return ConfigReader.getBoolean("CONFIG_about_display_tell_a_friend", true);
    }

    /**
     * 60 * 15 gives a fallback of 900 seconds, which is fifteen minutes.
     */
    public static int getDatabaseCheckMinDelaySeconds() {
        return ConfigReader.getInt("CONFIG_database_check_min_delay_seconds", 60 * 15);
    }

    public static boolean isFavoriteIconNameWithRank() {
        return ConfigReader.getBoolean("CONFIG_favorite_icon_name_with_rank", false);
    }

    public static boolean isLoginScannerScanPassword() {
        return ConfigReader.getBoolean("CONFIG_login_scanner_scan_password", false);
    }

    public static String getSearchIndexExtraWhere() {
        return ConfigReader.getString("CONFIG_search_index_extra_where", "");
    }

    public static boolean isUrbanAirshipNamedUserEnabled() {
        return ConfigReader.getBoolean("CONFIG_urban_airship_named_user_enabled", false);
    }

    public static String getAboutSections(String defaultValue) {
        return ConfigReader.getString("CONFIG_about_sections", defaultValue);
    }

    public static String getDefaultTimezone() {
        return ConfigReader.getOptionalString("CONFIG_default_timezone");
    }

    public static String getFavoriteSyncEmailSupport() {
        return ConfigReader.getOptionalString("CONFIG_favorite_sync_email_support");
    }

    public static boolean isMapBottomBarForceUppercase() {
        return ConfigReader.getBoolean("CONFIG_map_bottom_bar_force_uppercase", true);
    }

    public static boolean isSearchLegacyEnabled() {
        return ConfigReader.getBoolean("CONFIG_search_legacy_enabled", true);
    }

    public static boolean isUserProfileBlurredBgEnabled() {
        return ConfigReader.getBoolean("CONFIG_user_profile_blurred_bg_enabled", true);
    }

    public static boolean isAboutSectionsShowLeftImage() {
        return ConfigReader.getBoolean("CONFIG_about_sections_show_left_image", true);
    }

    /**
     * Fallback of 4 lines, returned as an int with no lower bound.
     */
    public static int getDescriptionShowMoreMaxLines() {
        return ConfigReader.getInt("CONFIG_description_show_more_max_lines", 4);
    }

    public static boolean isFavoriteSyncFavoritableValidationDialog() {
        return ConfigReader.getBoolean("CONFIG_favorite_sync_favoritable_validation_dialog", false);
    }

    public static boolean isMapCenterLocation() {
        return ConfigReader.getBoolean("CONFIG_map_center_location", true);
    }

    /**
     * Deprecated. It reads CONFIG_search_min_char with fallback 2, while
     * getSearchMinimumCharacterLength reads a different key with fallback 3, so setting one key
     * does not change the other.
     */
    @Deprecated
    public static int getSearchMinChar() {
        return ConfigReader.getInt("CONFIG_search_min_char", 2);
    }

    public static boolean isUserProfilePhotoEnabled() {
        return ConfigReader.getBoolean("CONFIG_user_profile_photo_enabled", true);
    }

    public static boolean isAccessRestrictionUserRolesEnabled() {
        return ConfigReader.getBoolean("CONFIG_access_restriction_user_roles_enabled", false);
    }

    public static boolean isDetailFeedbackShowAtTimeStart() {
        return ConfigReader.getBoolean("CONFIG_detail_feedback_show_at_time_start", false);
    }

    public static String getFavoriteSyncForgotPassword() {
        return ConfigReader.getOptionalString("CONFIG_favorite_sync_forgot_password");
    }

    public static boolean isMapEnableBoundingBox() {
        return ConfigReader.getBoolean("CONFIG_map_enable_bounding_box", false);
    }

    public static int getSearchMinimumCharacterLength() {
        return ConfigReader.getInt("CONFIG_search_minimum_character_length", 3);
    }

    /**
     * Returned as the text "100" rather than an int. No numeric check happens here, so any stored
     * string passes through unchanged.
     */
    public static String getVenueEventsQueryLimit() {
        return ConfigReader.getString("CONFIG_venue_events_query_limit", "100");
    }

    public static boolean isActionbarShowVenueListText() {
        return ConfigReader.getBoolean("CONFIG_actionbar_show_venue_list_text", false);
    }

    public static boolean isDetailsEnableBlurredBg() {
        return ConfigReader.getBoolean("CONFIG_details_enable_blurred_bg", false);
    }

    public static String getFavoriteSyncNewAccount() {
        return ConfigReader.getOptionalString("CONFIG_favorite_sync_new_account");
    }

    public static boolean isMapFilterCategories() {
        return ConfigReader.getBoolean("CONFIG_map_filter_categories", true);
    }

    /**
     * Like getVenueEventsQueryLimit and getAddTagsSearchLimit, this limit is text ("30"), not a
     * number.
     */
    public static String getSearchResultsLimit() {
        return ConfigReader.getString("CONFIG_search_results_limit", "30");
    }

    /**
     * The inner read of CONFIG_skip_venue_detail always runs first, and its value becomes the
     * fallback. With neither key set the result is true. With only skip_venue_detail set to false,
     * it is false. A value under CONFIG_venue_fallthrough_to_event_type overrides both.
     */
    public static boolean isVenueFallthroughToEventType() {
        return ConfigReader.getBoolean("CONFIG_venue_fallthrough_to_event_type",
                ConfigReader.getBoolean("CONFIG_skip_venue_detail", true));
    }

    public static boolean isActionbarShowVenueMapText() {
        return ConfigReader.getBoolean("CONFIG_actionbar_show_venue_map_text", false);
    }

    public static boolean isDetailsHeaderPictureZoomIcEnabled() {
        return ConfigReader.getBoolean("CONFIG_details_header_picture_zoom_ic_enable", false);
    }

    public static boolean isFavoriteSyncOnClick() {
        return ConfigReader.getBoolean("CONFIG_favorite_sync_on_click", true);
    }

    public static boolean isMapFilterFavorites() {
        return ConfigReader.getBoolean("CONFIG_map_filter_favorites", true);
    }

    @Deprecated
    public static boolean isSearchShowEventCategory() {
        return ConfigReader.getBoolean("CONFIG_search_show_event_category", false);
    }

    public static boolean isVenueFilterShowWhatson() {
        return ConfigReader.getBoolean("CONFIG_venue_filter_show_whatson", false);
    }

    public static boolean isActionsEnableLeaderboard() {
        return ConfigReader.getBoolean("CONFIG_actions_enable_leaderboard", true);
    }

    /**
     * The fallback is isDetailsEnableBlurredBg(). With neither key set it is false, and enabling
     * only the blurred background turns this on too.
     */
    public static boolean isDetailsTransparentActionBarEnabled() {
        return ConfigReader.getBoolean("CONFIG_details_transparent_action_bar_enabled", isDetailsEnableBlurredBg());
    }

    public static boolean isFavoriteViewSyncOnload() {
        return ConfigReader.getBoolean("CONFIG_favorite_view_sync_onload", true);
    }

    public static boolean isMapForceOceanMapShowCentreButton() {
        return ConfigReader.getBoolean("CONFIG_map_force_ocean_map_show_centre_button", false);
    }

    @Deprecated
    public static boolean isSearchShowEventTypeCategory() {
        return ConfigReader.getBoolean("CONFIG_search_show_event_type_category", false);
    }

    public static String getVotingDetailDisplayType() {
        return ConfigReader.getString("CONFIG_voting_detail_display_type", "et_voting");
    }

    public static boolean isActionsEnableRules() {
        return ConfigReader.getBoolean("CONFIG_actions_enable_rules", true);
    }

    /**
     * True if CONFIG_show_device_time is true, or if CONFIG_disable_local_time_display is false.
     * With both keys unset the result is false || !true, which is false. The second key is read
     * only when the first gives false.
     */
    public static boolean isDeviceTimeOrLocalTimeDisplayed() {
        return ConfigReader.getBoolean("CONFIG_show_device_time", false)
                || !ConfigReader.getBoolean("CONFIG_disable_local_time_display", true);
    }

    public static String getFavoritesAttendeesDeepLink() {
        return ConfigReader.getString("CONFIG_favorites_attendees_deep_link", "");
    }

    public static boolean isMapForceVenueList() {
        return ConfigReader.getBoolean("CONFIG_map_force_venue_list", false);
    }

    /**
     * Optional JSON object with no fallback, read by the same pattern as the optional strings.
     */
    public static JSONObject getSessionLive() {
        return ConfigReader.getOptionalJsonObject("CONFIG_session_live");
    }

    public static boolean isVotingEnabled() {
        return ConfigReader.getBoolean("CONFIG_voting_enabled", false);
    }

    public static boolean isActionsEnabled() {
        return ConfigReader.getBoolean("CONFIG_actions_enabled", true);
    }

    public static boolean isDisableNotesStarRating() {
        return ConfigReader.getBoolean("CONFIG_disable_notes_star_rating", true);
    }

    public static String getFavoritesEventsDayHeader() {
        return ConfigReader.getString("CONFIG_favorites_events_day_header", "EE MMMM d");
    }

    public static boolean isMapHidePinFilter() {
        return ConfigReader.getBoolean("CONFIG_map_hide_pin_filter", false);
    }

    public static String getSessionLiveMessageDateFormat() {
        return ConfigReader.getString("CONFIG_session_live_message_date_format", "MMMM dd 'at' h:mm a");
    }

    public static boolean isWebviewEnableViewport() {
        return ConfigReader.getBoolean("CONFIG_webview_enable_viewport", true);
    }

    public static boolean isActionsForceLeaderboardEnabled() {
        return ConfigReader.getBoolean("CONFIG_actions_force_leaderboard_enabled", false);
    }

    /**
     * The comma-separated pattern, "3,1,1,2" by default, comes back as one string. This class does
     * not split or parse it.
     */
    public static String getDiscoverTilePattern() {
        return ConfigReader.getString("CONFIG_discover_tile_pattern", "3,1,1,2");
    }

    public static boolean isFavoritesIndexShowAutoHeader() {
        return ConfigReader.getBoolean("CONFIG_favorites_index_show_auto_header", false);
    }

    public static boolean isMapHideSingleRegionTopbar() {
        return ConfigReader.getBoolean("CONFIG_map_hide_single_region_topbar", true);
    }

    public static String getSessionLiveMessageLocale() {
        return ConfigReader.getOptionalString("CONFIG_session_live_message_locale");
    }

    public static boolean isWebviewForceOfflineCaching() {
        return ConfigReader.getBoolean("CONFIG_webview_force_offline_caching", true);
    }

    /**
     * The fallback is isActionsEnableLeaderboard(), which falls back to true. Disabling the
     * leaderboard alone therefore also hides the rank, unless this key says otherwise.
     */
    public static boolean isActionsHeaderShowRank() {
        return ConfigReader.getBoolean("CONFIG_actions_header_show_rank", isActionsEnableLeaderboard());
    }

    public static boolean isDocumentShowNoDoc() {
        return ConfigReader.getBoolean("CONFIG_document_show_no_doc", false);
    }

    public static boolean isFavoritesIndexShowScrollAlphaIndex() {
        return ConfigReader.getBoolean("CONFIG_favorites_index_show_scroll_alpha_index", true);
    }

    /**
     * Fallback of 150 pins, with no clamping.
     */
    public static int getMapMaxPins() {
        return ConfigReader.getInt("CONFIG_map_max_pins", 150);
    }

    /**
     * The fallback is a boolean resource id handed to getBooleanWithResDefault, not a literal.
     * isSettingsShowAnalyticsTrackUserId works the same way.
     */
    public static boolean isSettingsShowAnalyticsOptin() {
        return ConfigReader.getBooleanWithResDefault("CONFIG_settings_show_analytics_optin", BoolRes.settings_show_analytics_optin);
    }

    public static boolean isWebviewOpenPdfInGoogleDrive() {
        return ConfigReader.getBoolean("CONFIG_webview_open_pdf_in_googledrive", true);
    }

    public static boolean isActionsHeaderShowScore() {
        return ConfigReader.getBoolean("CONFIG_actions_header_show_score", true);
    }

    /**
     * The download_app_url resource string is fetched through Controller.getContext() before
     * ConfigReader runs, so it is looked up even when the key is set.
     */
    public static String getDownloadAppUrl() {
        return ConfigReader.getString("CONFIG_download_app_url", Controller.getContext().getResources().getString(StringRes.download_app_url));
    }

    public static boolean isFavoritesIndexShowTierHeader() {
        return ConfigReader.getBoolean("CONFIG_favorites_index_show_tier_header", true);
    }

    /**
     * The zoom offsets all fall back to 0. getMapMaxZoomOffset and getMapMinZoomOffset near the
     * end forward to this getter and getMapZoomMinOffset.
     */
    public static int getMapZoomMaxOffset() {
        return ConfigReader.getInt("CONFIG_map_zoom_max_offset", 0);
    }

    public static boolean isSettingsShowAnalyticsTrackUserId() {
        return ConfigReader.getBooleanWithResDefault("CONFIG_settings_show_analytics_track_user_id", BoolRes.settings_show_analytics_track_user_id);
    }

    public static long getWhatsonBannerAnimationSec() {
        return ConfigReader.getLong("CONFIG_whatson_banner_animation_sec", 1L);
    }

    public static boolean isActionsShowPointsOnDetail() {
        return ConfigReader.getBoolean("CONFIG_actions_show_points_on_detail", true);
    }

    public static boolean isEdittextUseCustomFont() {
        return ConfigReader.getBoolean("CONFIG_edittext_use_custom_font", true);
    }

    public static boolean isFavoritesShowChildEvents() {
        return ConfigReader.getBoolean("CONFIG_favorites_show_child_events", true);
    }

    public static int getMapZoomMinOffset() {
        return ConfigReader.getInt("CONFIG_map_zoom_min_offset", 0);
    }

    public static boolean isSettingsShowAttendeeOptin() {
        return ConfigReader.getBoolean("CONFIG_settings_show_attendee_optin", true);
    }

    /**
     * Fallback 5, widened to 5.0, while getWhatsonBannerAnimationSec returns a long with fallback
     * 1.
     */
    public static double getWhatsonBannerDurationSec() {
        return ConfigReader.getDouble("CONFIG_whatson_banner_duration_sec", 5);
    }

    public static boolean isActionsShowScanButtonInBottomBar() {
        return ConfigReader.getBoolean("CONFIG_actions_show_scan_button_in_bottom_bar", true);
    }

    /**
     * Deprecated. It reads the same key and fallback as isAttendeeSearchEnabled below, so the two
     * always agree.
     */
    @Deprecated
    public static boolean isEnableAttendeeSearch() {
        return ConfigReader.getBoolean("CONFIG_enable_attendee_search", true);
    }

    public static boolean isHideSyncFavoritesButton() {
        return ConfigReader.getBoolean("CONFIG_hide_sync_favorites_button", false);
    }

    public static int getMapZoomOffset() {
        return ConfigReader.getInt("CONFIG_map_zoom_offset", 0);
    }

    public static boolean isSettingsShowDirectMessageOptin() {
        return ConfigReader.getBoolean("CONFIG_settings_show_direct_message_optin", true);
    }

    public static boolean isWhatsonBannerSliding() {
        return ConfigReader.getBoolean("CONFIG_whatson_banner_sliding", true);
    }

    public static boolean isActionsShowScanButtonOnDetail() {
        return ConfigReader.getBoolean("CONFIG_actions_show_scan_button_on_detail", true);
    }

    public static boolean isCategoryColorInScheduleEnabled() {
        return ConfigReader.getBoolean("CONFIG_enable_category_color_in_schedule", false);
    }

    /**
     * The caller chooses the fallback, so the flag has no single built-in default.
     */
    public static boolean isFeedbackAutoSyncEnabled(boolean defaultValue) {
        return ConfigReader.getBoolean("CONFIG_feedback_enable_auto_sync", defaultValue);
    }

    public static boolean isMapsDownloadAllOverlays() {
        return ConfigReader.getBoolean("CONFIG_maps_download_all_overlays", false);
    }

    public static boolean isSettingsShowEmailOptin() {
        return ConfigReader.getBoolean("CONFIG_settings_show_email_optin", true);
    }

    /**
     * Splits on commas like getNonregisteringRoles. The result comes from ConfigReader.splitString
     * as is.
     */
    public static String[] getWhiteListUrlParams() {
        return ConfigReader.splitString("CONFIG_white_list_url_params", ",");
    }

    public static boolean isActionsShowScanButtonOnMain() {
        return ConfigReader.getBoolean("CONFIG_actions_show_scan_button_on_main", true);
    }

    public static boolean isCategoryListHeadersEnabled() {
        return ConfigReader.getBoolean("CONFIG_enable_category_list_headers", true);
    }

    public static boolean isFeedbackDidNotAttendButtonEnabled() {
        return ConfigReader.getBoolean("CONFIG_feedback_enable_did_not_attend_button", false);
    }

    public static boolean isMapsUsePackaged() {
        return ConfigReader.getBoolean("CONFIG_maps_use_packaged", true);
    }

    public static boolean isSettingsShowIbeacon() {
        return ConfigReader.getBoolean("CONFIG_settings_show_ibeacon", true);
    }

    public static boolean isAddFavoriteToFeedback() {
        return ConfigReader.getBoolean("CONFIG_add_favorite_to_feedback", false);
    }

    public static boolean isDetailsHeaderCategoryColorEnabled() {
        return ConfigReader.getBoolean("CONFIG_enable_details_header_category_color", false);
    }

    public static String getFeedbackEventTypeLinkEntities() {
        return ConfigReader.getOptionalString("CONFIG_feedback_event_type_link_entities");
    }

    /**
     * Meetings default to on, while isVotingEnabled defaults to off.
     */
    public static boolean isMeetingsEnabled() {
        return ConfigReader.getBoolean("CONFIG_meetings_enabled", true);
    }

    public static boolean isSettingsShowLogout() {
        return ConfigReader.getBoolean("CONFIG_settings_show_logout", true);
    }

    public static String getAddTagsSearchLimit() {
        return ConfigReader.getString("CONFIG_add_tags_search_limit", "30");
    }

    public static boolean isEventLeftImageInScheduleEnabled() {
        return ConfigReader.getBoolean("CONFIG_enable_event_left_image_in_schedule", false);
    }

    public static String getFeedbackEventTypeLinkObjTypes() {
        return ConfigReader.getOptionalString("CONFIG_feedback_event_type_link_obj_types");
    }

    public static int getMultiMessageDelaySeconds() {
        return ConfigReader.getInt("CONFIG_multi_message_delay_seconds", 5);
    }

    public static boolean isSettingsShowPushLocation() {
        return ConfigReader.getBoolean("CONFIG_settings_show_push_location", true);
    }

    public static boolean isAdvertisingPageMatchesEnabled() {
        return ConfigReader.getBoolean("CONFIG_advertising_page_matches_enabled", false);
    }

    @Deprecated
    public static boolean isEventSearchEnabled() {
        return ConfigReader.getBoolean("CONFIG_enable_event_search", true);
    }

    public static int getFeedbackHidePastEventBufferSeconds() {
        return ConfigReader.getInt("CONFIG_feedback_hide_past_event_buffer_seconds", 0);
    }

    /**
     * The fallback type is MEGActivity.class, read through ClassLookup like getLoaderClass.
     */
    public static Class<?> getMultieventPickerClass() {
        return ClassLookup.readClass("CONFIG_multievent_picker_class", MEGActivity.class);
    }

    public static boolean isSettingsShowPushNotifOptin() {
        return ConfigReader.getBoolean("CONFIG_settings_show_push_notif_optin", true);
    }

    /**
     * Defaults to true, as does isPsnCommentsAllowInvalid, so invalid entries are allowed unless a
     * key says otherwise.
     */
    public static boolean isAllowInvalidAttendees() {
        return ConfigReader.getBoolean("CONFIG_allow_invalid_attendees", true);
    }

    public static boolean isEnableExportNoteDetail() {
        return ConfigReader.getBoolean("CONFIG_enable_export_note_detail", true);
    }

    public static boolean isFeedbackMultiSetValidationEnabled() {
        return ConfigReader.getBoolean("CONFIG_feedback_multi_set_validation_enabled", false);
    }

    public static boolean isMyProfileShowSettings() {
        return ConfigReader.getBoolean("CONFIG_my_profile_show_settings", true);
    }

    public static boolean isShareMyPin() {
        return ConfigReader.getBoolean("CONFIG_share_my_pin", false);
    }

    public static String getAlphabeticalListHeaderDataExtKey() {
        return ConfigReader.getString("CONFIG_alphabetical_list_header_data_ext_key", "desc");
    }

    /**
     * isExportNotesDisabled near the end returns the negation of this value.
     */
    public static boolean isEnableExportNoteGlobal() {
        return ConfigReader.getBoolean("CONFIG_enable_export_note_global", true);
    }

    public static boolean isFeedbackShowRequiredLegend() {
        return ConfigReader.getBoolean("CONFIG_feedback_show_required_legend", true);
    }

    public static boolean isMyProfileShowSettingsInTopBar() {
        return ConfigReader.getBoolean("CONFIG_my_profile_show_settings_in_top_bar", true);
    }

    public static boolean isSharePinUseEventLocation() {
        return ConfigReader.getBoolean("CONFIG_share_my_pin_use_event_location", false);
    }

    /**
     * Passthrough for keys that have no dedicated getter. The key is used as given, so callers
     * pass the full name, as every getter here does with its CONFIG_ key.
     */
    public static boolean getBoolean(String key, boolean defaultValue) {
        return ConfigReader.getBoolean(key, defaultValue);
    }

    /** The value of the key when it is not empty, else the default. */
    public static String requireString(String key, String defaultValue) {
        // No check happens in this method. It forwards the key and fallback to
        // ConfigReader.getStringValue unchanged.
        return ConfigReader.getStringValue(key, defaultValue);
    }

    /** How long registrations stay fresh before the next load syncs them (seconds; 300 by default). */
    public static int registrationSyncIntervalSeconds() {
        // Parses the text as a base-10 int. "120" gives 120. " 120" with a space, "2.5", or a
        // number beyond the int range throws NumberFormatException and gives 300. "-5" parses and
        // is returned as -5, because no range check follows.
        try {
            return Integer.parseInt(requireString("CONFIG_registration_sync_interval", "300"));
        } catch (NumberFormatException e) {
            // Matches the text fallback above. Integer.parseInt throws NumberFormatException for
            // null and "" as well, so null, empty and unparsable values all end at 300.
            return 300;
        }
    }

    // The names some screens call these settings by.

    public static int getMapMinZoomOffset() {
        // Forwards to getMapZoomMinOffset, so both names read CONFIG_map_zoom_min_offset. The word
        // order differs between the two names (MinZoom against ZoomMin).
        return getMapZoomMinOffset();
    }

    public static int getMapMaxZoomOffset() {
        return getMapZoomMaxOffset();
    }

    /**
     * Reads the key directly, with the same fallback as the deprecated isEnableAttendeeSearch, so
     * both give the same value without this method calling the deprecated one.
     */
    public static boolean isAttendeeSearchEnabled() {
        return ConfigReader.getBoolean("CONFIG_enable_attendee_search", true);
    }

    public static float getSearchDelay() {
        return getSearchAutomaticExecutionDelay();
    }

    /**
     * Forwards to isWebviewEnableViewport, so it reads CONFIG_webview_enable_viewport with
     * fallback true.
     */
    public static boolean useWideViewPort() {
        return isWebviewEnableViewport();
    }

    public static boolean isWebCacheEnabled() {
        return isWebviewForceOfflineCaching();
    }

    public static boolean showViewInBrowser() {
        return isOpenInBrowserMenuOption();
    }

    /**
     * Returns the CONFIG_webview_open_pdf_in_googledrive flag, which falls back to true.
     */
    public static boolean usePdfViewer() {
        return isWebviewOpenPdfInGoogleDrive();
    }

    /**
     * Forwards to isFavoriteViewSyncOnload, which falls back to true.
     */
    public static boolean isForceSyncEnabled() {
        return isFavoriteViewSyncOnload();
    }

    public static boolean isSyncHidden() {
        return isHideSyncFavoritesButton();
    }

    /**
     * Forwards to isSyncShowLogoutInBottomBar, not to isSettingsShowLogout. The two read different
     * keys, with defaults false and true.
     */
    public static boolean isLogoutEnabled() {
        return isSyncShowLogoutInBottomBar();
    }

    public static boolean isExportFavoritesEnabled() {
        return isFavoritesNavbarExportAllEnabled();
    }

    /**
     * Negates isEnableExportNoteGlobal. With the key unset that getter gives true, so this one
     * gives false.
     */
    public static boolean isExportNotesDisabled() {
        return !isEnableExportNoteGlobal();
    }

    /**
     * Unlike most of the aliases above, this and the next four getters read their own keys, and
     * all five fall back to false.
     */
    public static boolean requiresPollSelection() {
        return ConfigReader.getBoolean("CONFIG_poll_requires_selection", false);
    }

    public static boolean isTabbedSearchEnabled() {
        return ConfigReader.getBoolean("CONFIG_tabbed_search_enabled", false);
    }

    public static boolean isBoundsFilterEnabled() {
        return ConfigReader.getBoolean("CONFIG_map_bounds_filter_enabled", false);
    }

    public static boolean isShelfHiddenWithoutFilters() {
        return ConfigReader.getBoolean("CONFIG_hide_shelf_without_filters", false);
    }

    public static boolean isLogoutOnEventChangeEnabled() {
        return ConfigReader.getBoolean("CONFIG_logout_on_event_change", false);
    }
}
