package app.accessibility

/**
 * The accessibility texts of the schedule and its agenda, filters and action buttons, each under
 * its SEMANTICS_* key; [AccessibilityStrings] is the app's set. The schedule's rows read them as
 * their [ScheduleSemantics], the schedule screen's empty views and agenda gaps as its [Semantics]
 * (the gap texts there are the ones of the same keys here).
 */
interface AccessibilityStringProvider : ScheduleSemantics, Semantics {
    fun watchLiveActionText(): String
    fun urlLinkActionText(): String
    fun documentLinkActionText(): String
    fun ticketLinkActionText(): String
    fun tabTitleSchedule(): String
    fun tabTitleAgenda(): String
    fun scheduleEmptyViewEmptyTitle(): String
    fun scheduleEmptyViewEmptySubtitle(): String
    fun scheduleEmptyViewErrorTitle(): String
    fun scheduleEmptyViewErrorSubtitle(): String
    fun scheduleEmptyDayTitle(): String
    fun scheduleEmptyDaySubtitle(): String
    fun agendaEmptyTitle(): String
    fun agendaEmptySubtitle(): String
    fun agendaEmptyDayTitle(): String
    fun agendaEmptyDaySubtitle(): String
    fun agendaLoginButtonText(): String
    fun agendaLoginRequiredEmptyTitle(): String
    fun agendaLoginRequiredEmptySubtitle(): String
    fun agendaGapFilteredListTitle(): String
    fun agendaGapCellActionText(): String
    fun filteredListTitle(): String
    fun filteredListEmptyTitle(): String
    fun filteredListEmptySubtitle(): String
    fun filtersTemporalTitle(): String
    fun filtersSessionCategoryTitle(): String
    fun filtersVenueCategoryTitle(): String

    override val sessionsTitle: String get() = agendaGapFilteredListTitle()

    override val actionLabel: String get() = agendaGapCellActionText()
}
