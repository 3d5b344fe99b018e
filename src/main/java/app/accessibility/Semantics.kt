package app.accessibility

import app.R
import app.res2.LocalizedStrings

/** Texts of the schedule's agenda gap rows and filter rows (same keys as [AccessibilityStrings]). */
interface Semantics {
    /** Title of the sessions screen a gap row opens. */
    val sessionsTitle: String
        get() = LocalizedStrings.get("SEMANTICS_schedulev2_agenda_gap_filtered_list_title", R.string.schedule_gap_sessions_title)

    /** Label of a gap row's action. */
    val actionLabel: String
        get() = LocalizedStrings.get("SEMANTICS_agenda_gap_cell_action_text", R.string.schedule_gap_action_label)

    /** Title of the empty My Agenda page. */
    val myAgendaTitle: String
        get() = LocalizedStrings.get("SEMANTICS_schedulev2_my_agenda_empty_title", R.string.schedule_my_agenda_empty_title)

    /** Message of the empty My Agenda page. */
    val myAgendaDescription: String
        get() = LocalizedStrings.get("SEMANTICS_schedulev2_my_agenda_empty_description", R.string.schedule_my_agenda_empty_description)

    /** Title of My Agenda's sign-in prompt. */
    val browseTitle: String
        get() = LocalizedStrings.get("SEMANTICS_schedulev2_my_agenda_login_title", R.string.schedule_my_agenda_login_title)

    /** Message of My Agenda's sign-in prompt. */
    val browseDescription: String
        get() = LocalizedStrings.get("SEMANTICS_schedulev2_my_agenda_login_description", R.string.schedule_my_agenda_login_description)

    /** Button of My Agenda's sign-in prompt. */
    val browseButtonText: String
        get() = LocalizedStrings.get("SEMANTICS_schedulev2_my_agenda_login_button_text", R.string.schedule_my_agenda_login_button)

    /** Title of an empty schedule. */
    val emptyTitle: String
        get() = LocalizedStrings.get("SEMANTICS_schedulev2_empty_title", R.string.schedule_empty_title)

    /** Message of an empty schedule. */
    val emptyDescription: String
        get() = LocalizedStrings.get("SEMANTICS_schedulev2_empty_description", R.string.schedule_empty_description)

    /** Title shown when the schedule could not be loaded. */
    val retryTitle: String
        get() = LocalizedStrings.get("SEMANTICS_schedulev2_error_title", R.string.schedule_error_title)

    /** Message shown when the schedule could not be loaded. */
    val retryDescription: String
        get() = LocalizedStrings.get("SEMANTICS_schedulev2_error_description", R.string.schedule_error_description)

    /** Title of the time-of-day filter row. */
    fun temporalFilterTitle(): String =
        LocalizedStrings.get("SEMANTICS_schedulev2_filters_temporal_title", R.string.schedule_filters_temporal_title)

    /** Title of the session category filter row. */
    fun sessionCategoryFilterTitle(): String =
        LocalizedStrings.get("SEMANTICS_schedulev2_filters_session_category_title", R.string.schedule_filters_session_category_title)

    /** Title of the venue filter row. */
    fun venueCategoryFilterTitle(): String =
        LocalizedStrings.get("SEMANTICS_schedulev2_filters_venue_category_title", R.string.schedule_filters_venue_category_title)
}
