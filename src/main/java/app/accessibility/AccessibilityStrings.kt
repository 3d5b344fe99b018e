/*
 * Supplies the accessibility (semantics) texts for the schedule screens through
 * AccessibilityStringProvider. Each method makes one LocalizedStrings.requireString call with a
 * fixed key starting with SEMANTICS_ and the matching member of GetDiscoverUseCase, and returns
 * its result. Nothing is cached, so each call does a fresh lookup, and no method depends on
 * another, so they can be called in any order.
 */
package app.accessibility

import schedule2.GetDiscoverUseCase
import app.res2.LocalizedStrings

/**
 * Open, so a subclass can override single texts; because every method is independent, overriding
 * one leaves the rest on their own keys.
 */
open class AccessibilityStrings : AccessibilityStringProvider {

    /**
     * Each method pairs a key with the GetDiscoverUseCase member of the same name. When adding a
     * text, keep the key, the member and the interface method in step, since the compiler checks
     * the member and the override but not the key string.
     */
    override fun watchLiveActionText(): String = LocalizedStrings.requireString(
        "SEMANTICS_watch_live_action_text",
        GetDiscoverUseCase.watchLiveActionText
    )

    override fun urlLinkActionText(): String = LocalizedStrings.requireString(
        "SEMANTICS_url_link_action_text",
        GetDiscoverUseCase.urlLinkActionText
    )

    override fun documentLinkActionText(): String = LocalizedStrings.requireString(
        "SEMANTICS_document_link_action_text",
        GetDiscoverUseCase.documentLinkActionText
    )

    override fun ticketLinkActionText(): String = LocalizedStrings.requireString(
        "SEMANTICS_ticket_link_action_text",
        GetDiscoverUseCase.ticketLinkActionText
    )


    /**
     * Key segments differ from method to method: some carry schedulev2 and some do not (this one,
     * the link actions above, agendaGapCellActionText). Copy the key literally rather than
     * deriving it from the method name.
     */
    override fun sessionRecommendationReason(): String = LocalizedStrings.requireString(
        "SEMANTICS_session_recommendation_reason",
        GetDiscoverUseCase.sessionRecommendationReason
    )

    /**
     * For tab titles the key is the method name with a schedulev2_tab_title_ prefix, e.g.
     * tabTitleAgenda maps to SEMANTICS_schedulev2_tab_title_agenda.
     */
    override fun tabTitleSchedule(): String = LocalizedStrings.requireString(
        "SEMANTICS_schedulev2_tab_title_schedule",
        GetDiscoverUseCase.tabTitleSchedule
    )

    override fun tabTitleAgenda(): String = LocalizedStrings.requireString(
        "SEMANTICS_schedulev2_tab_title_agenda",
        GetDiscoverUseCase.tabTitleAgenda
    )

    /**
     * The schedule empty-view texts come in two title/subtitle pairs, one for an empty result and
     * one for an error. Their keys lack schedulev2, while the per-day pair below has it.
     */
    override fun scheduleEmptyViewEmptyTitle(): String = LocalizedStrings.requireString(
        "SEMANTICS_schedule_empty_view_empty_title",
        GetDiscoverUseCase.scheduleEmptyViewEmptyTitle
    )

    override fun scheduleEmptyViewEmptySubtitle(): String = LocalizedStrings.requireString(
        "SEMANTICS_schedule_empty_view_empty_subtitle",
        GetDiscoverUseCase.scheduleEmptyViewEmptySubtitle
    )

    override fun scheduleEmptyViewErrorTitle(): String = LocalizedStrings.requireString(
        "SEMANTICS_schedule_empty_view_error_title",
        GetDiscoverUseCase.scheduleEmptyViewErrorTitle
    )

    override fun scheduleEmptyViewErrorSubtitle(): String = LocalizedStrings.requireString(
        "SEMANTICS_schedule_empty_view_error_subtitle",
        GetDiscoverUseCase.scheduleEmptyViewErrorSubtitle
    )

    override fun scheduleEmptyDayTitle(): String = LocalizedStrings.requireString(
        "SEMANTICS_schedulev2_schedule_empty_day_title",
        GetDiscoverUseCase.scheduleEmptyDayTitle
    )

    override fun scheduleEmptyDaySubtitle(): String = LocalizedStrings.requireString(
        "SEMANTICS_schedulev2_schedule_empty_day_subtitle",
        GetDiscoverUseCase.scheduleEmptyDaySubtitle
    )

    override fun agendaEmptyTitle(): String = LocalizedStrings.requireString(
        "SEMANTICS_schedulev2_agenda_empty_title",
        GetDiscoverUseCase.agendaEmptyTitle
    )

    override fun agendaEmptySubtitle(): String = LocalizedStrings.requireString(
        "SEMANTICS_schedulev2_agenda_empty_subtitle",
        GetDiscoverUseCase.agendaEmptySubtitle
    )

    override fun agendaEmptyDayTitle(): String = LocalizedStrings.requireString(
        "SEMANTICS_schedulev2_agenda_empty_day_title",
        GetDiscoverUseCase.agendaEmptyDayTitle
    )

    override fun agendaEmptyDaySubtitle(): String = LocalizedStrings.requireString(
        "SEMANTICS_schedulev2_agenda_empty_day_subtitle",
        GetDiscoverUseCase.agendaEmptyDaySubtitle
    )

    /**
     * Three texts for the agenda when login is needed: a button label plus a title and a subtitle.
     */
    override fun agendaLoginButtonText(): String = LocalizedStrings.requireString(
        "SEMANTICS_schedulev2_agenda_login_button_text",
        GetDiscoverUseCase.agendaLoginButtonText
    )

    override fun agendaLoginRequiredEmptyTitle(): String = LocalizedStrings.requireString(
        "SEMANTICS_schedulev2_agenda_login_required_empty_title",
        GetDiscoverUseCase.agendaLoginRequiredEmptyTitle
    )

    override fun agendaLoginRequiredEmptySubtitle(): String = LocalizedStrings.requireString(
        "SEMANTICS_schedulev2_agenda_login_required_empty_subtitle",
        GetDiscoverUseCase.agendaLoginRequiredEmptySubtitle
    )

    override fun agendaGapFilteredListTitle(): String = LocalizedStrings.requireString(
        "SEMANTICS_schedulev2_agenda_gap_filtered_list_title",
        GetDiscoverUseCase.agendaGapFilteredListTitle
    )

    /**
     * Its key lacks the schedulev2 segment that the key of agendaGapFilteredListTitle carries.
     */
    override fun agendaGapCellActionText(): String = LocalizedStrings.requireString(
        "SEMANTICS_agenda_gap_cell_action_text",
        GetDiscoverUseCase.agendaGapCellActionText
    )

    override fun filteredListTitle(): String = LocalizedStrings.requireString(
        "SEMANTICS_schedulev2_filtered_list_title",
        GetDiscoverUseCase.filteredListTitle
    )

    override fun filteredListEmptyTitle(): String = LocalizedStrings.requireString(
        "SEMANTICS_schedulev2_filtered_list_empty_title",
        GetDiscoverUseCase.filteredListEmptyTitle
    )

    override fun filteredListEmptySubtitle(): String = LocalizedStrings.requireString(
        "SEMANTICS_schedulev2_filtered_list_empty_subtitle",
        GetDiscoverUseCase.filteredListEmptySubtitle
    )

    /**
     * Headings for the three filter groups: temporal, session category and venue category.
     */
    override fun filtersTemporalTitle(): String = LocalizedStrings.requireString(
        "SEMANTICS_schedulev2_filters_temporal_title",
        GetDiscoverUseCase.filtersTemporalTitle
    )

    override fun filtersSessionCategoryTitle(): String = LocalizedStrings.requireString(
        "SEMANTICS_schedulev2_filters_session_category_title",
        GetDiscoverUseCase.filtersSessionCategoryTitle
    )

    override fun filtersVenueCategoryTitle(): String = LocalizedStrings.requireString(
        "SEMANTICS_schedulev2_filters_venue_category_title",
        GetDiscoverUseCase.filtersVenueCategoryTitle
    )
}
