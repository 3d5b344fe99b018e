package app.config;

import app.R;
import app.res2.LocalizedStrings;

/** Texts of the app that the event's settings can replace (SEMANTICS_* keys), with packaged defaults. */
public final class ConfigStrings {

    private ConfigStrings() {
    }

    /** The analytics label tracked when a map download is asked for while offline. */
    public static String getTrackingLabel() {
        return LocalizedStrings.get("SEMANTICS_map_download_offline_label", R.string.map_download_offline_label);
    }

    /** The title of the map's region list. */
    public static String getListTitle() {
        return LocalizedStrings.get("SEMANTICS_map_regions_title", R.string.map_regions_title);
    }

    /** The header of the attendee categories that opens the favourite attendees. */
    public static String getHeaderText() {
        return LocalizedStrings.get("SEMANTICS_attendees_favorites_header", R.string.attendees_favorites_header);
    }

    /** The attendee list's hint to a user who is not logged in. */
    public static String getLoginHint() {
        return LocalizedStrings.get("SEMANTICS_attendees_login_hint", R.string.attendees_login_hint);
    }

    /** The attendee list's hint to a user who must register as an attendee. */
    public static String getRegisterHint() {
        return LocalizedStrings.get("SEMANTICS_attendees_register_hint", R.string.attendees_register_hint);
    }

    /** The attendee list's title while the list is off. */
    public static String getAttendeeListTitle() {
        return LocalizedStrings.get("SEMANTICS_attendees_list_title", R.string.attendees_list_title);
    }

    /** The attendee list's hint to a user whose attendee profile is off. */
    public static String getSettingsHint() {
        return LocalizedStrings.get("SEMANTICS_attendees_settings_hint", R.string.attendees_settings_hint);
    }

    /** The message of the attendee list's empty view. */
    public static String getEmptyMessageText() {
        return LocalizedStrings.get("SEMANTICS_attendees_empty_message", R.string.attendees_empty_message);
    }

    /** The compose screen's send button. */
    public static String getSendLabel() {
        return LocalizedStrings.get("SEMANTICS_compose_send_label", R.string.message_send);
    }

    /** The title of the feedback lists. */
    public static String getFeedbackTitle() {
        return LocalizedStrings.get("SEMANTICS_feedback_title", R.string.feedback_title);
    }
}
