/*
 * Static accessors for the privacy and sync settings labels. Each method passes one
 * SEMANTICS_settings_ key, with the R.string.settings_ resource of the same suffix, to
 * LocalizedStrings.requireString and returns its result. No state is kept and no method calls
 * another, so they can be called in any order. A new label needs both a string resource and a
 * method that keeps the key and resource suffixes equal, as every existing pair does.
 */
package app.config;

import app.R;
import app.res2.LocalizedStrings;

/**
 * Texts of the privacy and sync settings; the event's settings can replace each (SEMANTICS_* key).
 */
public final class ConfigKeys {

    /**
     * Private so the class is used only through its static methods.
     */
    private ConfigKeys() {
    }

    /**
     * The opt-in title and subtitle below, and the opt-out title after them, are three separate
     * keys; the opt-out text does not reuse the opt-in one.
     */
    public static String attendeeOptInTitle() {
        return LocalizedStrings.requireString("SEMANTICS_settings_attendee_opt_in_title", R.string.settings_attendee_opt_in_title);
    }

    public static String attendeeOptInSubtitle() {
        return LocalizedStrings.requireString("SEMANTICS_settings_attendee_opt_in_subtitle", R.string.settings_attendee_opt_in_subtitle);
    }

    public static String attendeeOptOutTitle() {
        return LocalizedStrings.requireString("SEMANTICS_settings_attendee_opt_out_title", R.string.settings_attendee_opt_out_title);
    }

    /**
     * The attendee list, attendee sync and live entries each come as a title and subtitle pair,
     * and the list and sync groups each add an opt-in title of their own.
     */
    public static String attendeeListTitle() {
        return LocalizedStrings.requireString("SEMANTICS_settings_attendee_list_title", R.string.settings_attendee_list_title);
    }

    public static String attendeeListSubtitle() {
        return LocalizedStrings.requireString("SEMANTICS_settings_attendee_list_subtitle", R.string.settings_attendee_list_subtitle);
    }

    public static String attendeeListOptInTitle() {
        return LocalizedStrings.requireString("SEMANTICS_settings_attendee_list_opt_in_title", R.string.settings_attendee_list_opt_in_title);
    }

    public static String attendeeSyncTitle() {
        return LocalizedStrings.requireString("SEMANTICS_settings_attendee_sync_title", R.string.settings_attendee_sync_title);
    }

    public static String attendeeSyncSubtitle() {
        return LocalizedStrings.requireString("SEMANTICS_settings_attendee_sync_subtitle", R.string.settings_attendee_sync_subtitle);
    }

    public static String attendeeSyncOptInTitle() {
        return LocalizedStrings.requireString("SEMANTICS_settings_attendee_sync_opt_in_title", R.string.settings_attendee_sync_opt_in_title);
    }

    public static String liveTitle() {
        return LocalizedStrings.requireString("SEMANTICS_settings_live_title", R.string.settings_live_title);
    }

    public static String liveSubtitle() {
        return LocalizedStrings.requireString("SEMANTICS_settings_live_subtitle", R.string.settings_live_subtitle);
    }

    /**
     * Contact sync and network follow the same title and subtitle pattern, each text under its own
     * key.
     */
    public static String contactSyncTitle() {
        return LocalizedStrings.requireString("SEMANTICS_settings_contact_sync_title", R.string.settings_contact_sync_title);
    }

    public static String contactSyncSubtitle() {
        return LocalizedStrings.requireString("SEMANTICS_settings_contact_sync_subtitle", R.string.settings_contact_sync_subtitle);
    }

    public static String networkTitle() {
        return LocalizedStrings.requireString("SEMANTICS_settings_network_title", R.string.settings_network_title);
    }

    public static String networkSubtitle() {
        return LocalizedStrings.requireString("SEMANTICS_settings_network_subtitle", R.string.settings_network_subtitle);
    }

    /**
     * sectionTitle and sectionSubtitle carry no topic in their key, unlike syncSectionTitle and
     * sponsorSectionTitle; sponsorSectionTitle has no subtitle method.
     */
    public static String sectionTitle() {
        return LocalizedStrings.requireString("SEMANTICS_settings_section_title", R.string.settings_section_title);
    }

    public static String sectionSubtitle() {
        return LocalizedStrings.requireString("SEMANTICS_settings_section_subtitle", R.string.settings_section_subtitle);
    }

    public static String syncSectionTitle() {
        return LocalizedStrings.requireString("SEMANTICS_settings_sync_section_title", R.string.settings_sync_section_title);
    }

    public static String syncSectionSubtitle() {
        return LocalizedStrings.requireString("SEMANTICS_settings_sync_section_subtitle", R.string.settings_sync_section_subtitle);
    }

    public static String sponsorSectionTitle() {
        return LocalizedStrings.requireString("SEMANTICS_settings_sponsor_section_title", R.string.settings_sponsor_section_title);
    }

    public static String sessionsTitle() {
        return LocalizedStrings.requireString("SEMANTICS_settings_sessions_title", R.string.settings_sessions_title);
    }

    public static String sharingTitle() {
        return LocalizedStrings.requireString("SEMANTICS_settings_sharing_title", R.string.settings_sharing_title);
    }

    /**
     * The privacy notice is body text rather than a label, but it is looked up through
     * requireString the same way as the titles.
     */
    public static String privacyNoticeText() {
        return LocalizedStrings.requireString("SEMANTICS_settings_privacy_notice_text", R.string.settings_privacy_notice_text);
    }

    public static String networkingSectionTitle() {
        return LocalizedStrings.requireString("SEMANTICS_settings_networking_section_title", R.string.settings_networking_section_title);
    }

    /**
     * The in-person and at-home titles are the last two keys; each is read on every call, with
     * nothing cached here.
     */
    public static String inPersonTitle() {
        return LocalizedStrings.requireString("SEMANTICS_settings_in_person_title", R.string.settings_in_person_title);
    }

    public static String atHomeTitle() {
        return LocalizedStrings.requireString("SEMANTICS_settings_at_home_title", R.string.settings_at_home_title);
    }

}
