/*
 * Turns a stored session into a public schedule item, with its start and end expressed in the zone
 * resolved from the schedule config.
 */
package app.schedule3

import app.schedule.item.PublicSession
import app.schedule.item.PublicSessionItem
import app.schedule.session.SessionData
import app.schedule2.ScheduleConfig
import com.pritelor.core.model.ActionRequest
import java.time.temporal.ChronoUnit

/**
 * Converts session models into public schedule items.
 */
open class SessionConverter(config: ScheduleConfig) : ZonedTransformerBase(config.resolveTimeZone()) {
    companion object;

    open fun convert(session: SessionData): PublicSession {
        val start = session.start.toOffsetDateTime().atZoneSameInstant(zoneId)
        val end = session.end.toOffsetDateTime().atZoneSameInstant(zoneId)
        // Truncating the zoned start to days gives midnight of its local date, so sessions fall on
        // days by the configured zone rather than by their stored offset.
        val day = start.truncatedTo(ChronoUnit.DAYS)

        return PublicSessionItem(
            action = ActionRequest(publicSessionTarget(), session.id),
            name = session.title,
            day = day,
            start = start,
            end = end,
            location = session.location,
            requests = session.requests,
            category = session.category,
            subtitle = session.subtitle,
            track = session.track,
        )
    }
}
