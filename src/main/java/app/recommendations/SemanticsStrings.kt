package app.recommendations

import app.res2.AppResources
import strings.StringResources

class SemanticsStrings : SemanticsStringSource {
    override val descriptionMatches: String
        get() = AppResources.requireString("SEMANTICS_description_matches", StringResources.descriptionMatches)

    /**
     * Without a dedicated subtitle, falls back to the login tag title, which has its own built-in
     * default.
     */
    override val emptyViewLoginSubtitle: String
        get() = AppResources.getStringOrDefault("SEMANTICS_empty_view_login_subtitle",
                AppResources.requireString("SEMANTICS_tag_login_title", StringResources.tagLoginTitle))

    override val emptyViewNoResultsTitle: String
        get() = AppResources.requireString("SEMANTICS_empty_view_no_results_title", StringResources.emptyViewNoResultsTitle)

    override val noPermissionAttendeeList: String
        get() = AppResources.requireString("SEMANTICS_no_permission_attendee_list", StringResources.noPermissionAttendeeList)

    override val tagBadgeTitle: String
        get() = AppResources.requireString("SEMANTICS_tag_badge_title", StringResources.noBadgeTitle)

    /**
     * Shares its built-in default with noPermissionAttendeeList, so both show the same text unless
     * configured separately.
     */
    override val attendeesPermissionViewSubtitle: String
        get() = AppResources.requireString("SEMANTICS_attendees_permission_view_subtitle", StringResources.noPermissionAttendeeList)

}
