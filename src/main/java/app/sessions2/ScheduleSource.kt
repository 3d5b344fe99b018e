/*
 * Contract returning a Flow of FeaturedSessions for a nullable limit and reference time.
 */
package app.sessions2

import app.featured.FeaturedSessions
import java.time.ZonedDateTime
import kotlinx.coroutines.flow.Flow

interface ScheduleSource {
    fun getSchedule(limit: Int?, time: ZonedDateTime?): Flow<FeaturedSessions>
}
