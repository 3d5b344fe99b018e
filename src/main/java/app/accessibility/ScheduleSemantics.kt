package app.accessibility

import app.R
import app.res2.LocalizedStrings

/**
 * Accessibility texts of the schedule lists, given to their [schedule.ScheduleTransformer]. The
 * texts themselves are added here as the lists' rows come to read them.
 */
interface ScheduleSemantics {
    /** Read before the phrase that says why a session is recommended. */
    fun sessionRecommendationReason(): String =
        LocalizedStrings.get("SEMANTICS_session_recommendation_reason", R.string.session_recommendation_reason)
}
