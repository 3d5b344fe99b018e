/*
 * Builds the analytics event sent when a gap row is tapped. At construction it flattens the gap's
 * date, start and end times, duration title and session count into string-keyed params.
 */
package schedule.analytics

import analytics.AnalyticsEvent
import model.GapViewModel
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

internal class GapActionEvent(
    gapViewModel: GapViewModel,
    title: String?,
) : AnalyticsEvent {
    override val name: String = "agenda_gap_action.v1"
    override val params: Map<String, Any?>

    init {
        params = mapOf(
            "gapDate" to formatDate(gapViewModel.date),
            "gapStartTime" to formatTime(gapViewModel.startTime),
            "gapEndTime" to formatTime(gapViewModel.endTime),
            "gapTitle" to title,
            "gapSessionCount" to gapViewModel.sessionCount,
        )
    }

    private fun formatDate(time: ZonedDateTime): String {
        return DateTimeFormatter.ofPattern("yyyy-MM-dd").format(time)
    }

    private fun formatTime(time: ZonedDateTime): String {
        // Formats the wall-clock time at the value's own offset, for example 09:05:00, with no
        // conversion to another zone.
        return DateTimeFormatter.ofPattern("HH:mm:ss").format(time.toOffsetDateTime())
    }
}
