/*
 * Turns a stored session into a private schedule item whose times are moved into the zone resolved
 * from the schedule config.
 */
package app.schedule3

import app.schedule.item.PrivateSession
import app.schedule.item.PrivateSessionItem
import app.schedule.session.SessionData
import app.schedule2.ScheduleConfig
import com.pritelor.core.model.ActionRequest
import java.time.temporal.ChronoUnit

open class PrivateSessionConverter(config: ScheduleConfig) : ZonedTransformerBase(config.resolveTimeZone()) {
    open fun convert(session: SessionData): PrivateSession {
        // Each end keeps its instant but is shown in zoneId, so a start at 23:30 UTC in a zone at
        // UTC+2 becomes 01:30 on the next day.
        val start = session.start.toOffsetDateTime().atZoneSameInstant(zoneId)
        val end = session.end.toOffsetDateTime().atZoneSameInstant(zoneId)
        // day is local midnight of the start's date in that zone.
        val day = start.truncatedTo(ChronoUnit.DAYS)

        return PrivateSessionItem(
            action = ActionRequest(privateSessionTarget(), session.id),
            name = session.title,
            day = day,
            start = start,
            end = end,
            location = session.location,
            requests = session.requests,
            category = session.category,
            subtitle = session.subtitle,
            track = session.track
        )
    }

    companion object {

    }
}
