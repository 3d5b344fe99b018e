package sessionrepo

import com.pritelor.core.model.ActionRequest
import io.reactivex.rxjava3.core.Flowable
import kotlinx.coroutines.flow.Flow
import sessiondata.FeaturedSession
import sessiondata.SessionData
import sessiondata.SessionFilter

/** Sessions of the event database, followed as the database changes. */
interface SessionRepository {
    fun getFilteredSessions(filter: SessionFilter): Flowable<List<SessionData>>

    fun getFeaturedSessions(featuredPhraseKey: String): Flowable<List<FeaturedSession>>

    /** The featured sessions that [filter] selects, in start order. */
    fun getFeaturedSessions(filter: SessionFilter): Flow<List<SessionData>>

    /** The sessions among [ids] that [filter] selects, in start order. */
    fun getSessionsByIds(filter: SessionFilter, ids: Set<ActionRequest>): Flow<List<SessionData>>
}
