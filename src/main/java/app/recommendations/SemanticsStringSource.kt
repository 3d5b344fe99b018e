package app.recommendations

/**
 * Texts of the Matches screen: its empty states and instruction rows.
 */
interface SemanticsStringSource {
    val title: String
    val tagsText: String
    val profileText: String
    val messageText: String
    val connectText: String
    val readOnlyText: String
    val descriptionMatches: String
    val emptyViewLoginSubtitle: String
    val emptyViewNoResultsTitle: String
    val noPermissionAttendeeList: String
    val tagBadgeTitle: String
    val attendeesPermissionViewSubtitle: String
}
