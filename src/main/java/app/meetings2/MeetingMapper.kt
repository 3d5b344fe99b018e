/*
 * Converts a repository Meeting into a schedule list item whose times are shifted into the zone
 * that TimeZoneSource supplies.
 */
package app.meetings2

import app.meetings.TimeZoneSource
import app.schedule3.ZonedTransformerBase
import com.pritelor.core.model.ActionRequest
import java.time.temporal.ChronoUnit
import meetings.Meeting
import schedule3.ScheduleMeetingItem

open class MeetingMapper(config: TimeZoneSource) : ZonedTransformerBase(config.zoneId) {

    open fun toUiModel(meeting: Meeting): ScheduleMeetingItem {
        // Converting keeps the instant, so 23:30Z in a UTC+2 zone becomes 01:30 on the next day,
        // and the truncated value below then falls on that next day.
        val startTime = meeting.start.toOffsetDateTime().atZoneSameInstant(zoneId)

        // A null subject becomes an empty string.
        return ScheduleMeetingItem(
            ActionRequest(meetingType, meeting.id),
            meeting.subject.orEmpty(),
            startTime,
            meeting.end.toOffsetDateTime().atZoneSameInstant(zoneId),
            startTime.truncatedTo(ChronoUnit.DAYS),
            meeting.location
        )
    }

}
