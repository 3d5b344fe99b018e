package app.accessibility

import app.R
import app.res2.LocalizedStrings

/** Texts of the schedule's agenda gap rows (same keys as [AccessibilityStrings]). */
interface Semantics {
    /** Title of the sessions screen a gap row opens. */
    val sessionsTitle: String
        get() = LocalizedStrings.get("SEMANTICS_schedulev2_agenda_gap_filtered_list_title", R.string.schedule_gap_sessions_title)

    /** Label of a gap row's action. */
    val actionLabel: String
        get() = LocalizedStrings.get("SEMANTICS_agenda_gap_cell_action_text", R.string.schedule_gap_action_label)
}
