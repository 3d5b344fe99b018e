/*
 * Reads the Matches screen's packaged texts from the app's string resources through Controller's
 * context. Each property is a getter, so the text is looked up again on every read and follows the
 * resources current at that moment. Nothing is cached, which means a context must be available
 * whenever a property is read.
 */
package strings

import com.selbero.azimov.Controller
import com.selbero.azimov.R

/**
 * Packaged default texts of the Matches screen, used when no SEMANTICS_* setting replaces them.
 */
object StringResources {
    private fun text(id: Int): String = Controller.getContext().getString(id)

    val connectText: String get() = text(R.string.matches_connect_text)
    val descriptionMatches: String get() = text(R.string.matches_description)
    val emptyViewNoResultsTitle: String get() = text(R.string.matches_empty_no_results_title)
    val instructionsTitle: String get() = text(R.string.matches_instructions_title)
    val matchesTitle: String get() = text(R.string.matches_title)
    val messageText: String get() = text(R.string.matches_message_text)
    val noBadgeTitle: String get() = text(R.string.matches_no_badge_title)
    val noPermissionAttendeeList: String get() = text(R.string.matches_attendees_no_permission)
    val profileText: String get() = text(R.string.matches_profile_text)
    val readOnlyText: String get() = text(R.string.matches_read_only_text)
    val tagLoginTitle: String get() = text(R.string.matches_tag_login_title)
    val tagsText: String get() = text(R.string.matches_tags_text)
}
