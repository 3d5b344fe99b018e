/*
 * Contract for searching sessions, with each filter, sort, limit and time argument nullable,
 * returning RecommendedSessions.
 */
package app.sessions2

import app.recommend.RecommendedSessions
import java.time.ZonedDateTime
import kotlinx.coroutines.flow.Flow

interface SearchSource {
    fun search(query: String?, daySelect: String?, sortBy: String?, limit: Int?, time: ZonedDateTime?): Flow<RecommendedSessions>
}
