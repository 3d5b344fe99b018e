/*
 * Supplies the recommendations screen texts. Each one is read from LocalizedStrings by its
 * SEMANTICS key on every access and falls back to a bundled StringResources value.
 */
package app.recommendations

import app.res2.ConfigReader
import app.res2.LocalizedStrings
import strings.StringResources

class SemanticsStrings : SemanticsStringSource {
    override val title: String
        get() = LocalizedStrings.requireString("SEMANTICS_matches_title", StringResources.matchesTitle)

    override val tagsText: String
        get() = LocalizedStrings.requireString("SEMANTICS_matches_tags_text", StringResources.tagsText)

    override val profileText: String
        get() = LocalizedStrings.requireString("SEMANTICS_matches_profile_text", StringResources.profileText)

    override val messageText: String
        get() = LocalizedStrings.requireString("SEMANTICS_matches_message_text", StringResources.messageText)

    override val connectText: String
        get() = LocalizedStrings.requireString("SEMANTICS_matches_connect_text", StringResources.connectText)

    override val readOnlyText: String
        get() = LocalizedStrings.requireString("SEMANTICS_matches_read_only_text", StringResources.readOnlyText)

    override val descriptionMatches: String
        get() = LocalizedStrings.requireString("SEMANTICS_description_matches", StringResources.descriptionMatches)

    /**
     * A config value wins here; otherwise the localized login title is used. That fallback is
     * computed before getString runs, even when it is not used.
     */
    override val emptyViewLoginSubtitle: String
        get() = ConfigReader.getString("SEMANTICS_empty_view_login_subtitle",
                LocalizedStrings.requireString("SEMANTICS_tag_login_title", StringResources.tagLoginTitle))

    override val emptyViewNoResultsTitle: String
        get() = LocalizedStrings.requireString("SEMANTICS_empty_view_no_results_title", StringResources.emptyViewNoResultsTitle)

    override val noPermissionAttendeeList: String
        get() = LocalizedStrings.requireString("SEMANTICS_no_permission_attendee_list", StringResources.noPermissionAttendeeList)

    /**
     * Falls back to the noBadgeTitle resource rather than one named after the key.
     */
    override val tagBadgeTitle: String
        get() = LocalizedStrings.requireString("SEMANTICS_tag_badge_title", StringResources.noBadgeTitle)

    /**
     * Shares its fallback resource with noPermissionAttendeeList above, so both show the same text
     * unless they are localized separately.
     */
    override val attendeesPermissionViewSubtitle: String
        get() = LocalizedStrings.requireString("SEMANTICS_attendees_permission_view_subtitle", StringResources.noPermissionAttendeeList)

}
