package app.sessions2

import app.upnext.UpNextSessions
import java.time.ZonedDateTime
import kotlinx.coroutines.flow.Flow

interface UpNextSource {
    fun getUpNext(timeframe: UpNextTimeframe, limit: Int?, time: ZonedDateTime?): Flow<UpNextSessions>
}
