package sessionrepo

import io.reactivex.rxjava3.core.Flowable
import sessiondata.FeaturedSession
import sessiondata.SessionData
import sessiondata.SessionFilter

/** Sessions of the event database, followed as the database changes. */
interface SessionRepository {
    fun getFilteredSessions(filter: SessionFilter): Flowable<List<SessionData>>

    fun getFeaturedSessions(featuredPhraseKey: String): Flowable<List<FeaturedSession>>
}
