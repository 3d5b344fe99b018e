/*
 * Converts raw session data into a scheduled session whose times are expressed in the schedule's
 * configured time zone. The zone is resolved from the config once, at construction, and held by
 * the base class.
 */
package app.schedule3

import com.pritelor.core.model.ActionRequest
import com.pritelor.core.model.EntityTypes
import java.time.temporal.ChronoUnit
import app.schedule2.ScheduleConfig
import sessiondata.SessionData
import sessionitems.ScheduledSession
import sessionitems.Session

open class SessionTransformer(config: ScheduleConfig) : ZonedTransformerBase(config.resolveTimeZone()) {

    companion object {}

    open fun transform(session: SessionData): Session {
        // atZoneSameInstant keeps the moment and changes only the wall-clock fields, so 09:00Z
        // becomes 11:00 in a UTC+2 zone.
        val timeStart = session.startTime
            .toOffsetDateTime()
            .atZoneSameInstant(zoneId)

        val timeStop = session.endTime
            .toOffsetDateTime()
            .atZoneSameInstant(zoneId)

        // dayTime is the start time truncated to midnight in that zone, so sessions group by local
        // day. A session starting at 23:30 UTC, which is 01:30 next day in UTC+2, falls on the
        // next day. The request pairs the session entity type with the session id.
        return ScheduledSession(
            request = ActionRequest(EntityTypes.session, session.id),
            name = session.title,
            dayTime = timeStart.truncatedTo(ChronoUnit.DAYS),
            startTime = timeStart,
            endTime = timeStop,
            location = session.room,
            actions = session.actions,
            subtitle = session.subtitle,
            description = session.description,
            imageUrl = session.imageUrl,
            childItems = session.categories
        )
    }

}
