/*
 * Serves featured sessions for a phrase key by asking the session repository and converting its
 * result into an Observable stream for the featured-sessions provider contract.
 */
package app.schedule3

import io.reactivex.rxjava3.core.Observable
import sessiondata.FeaturedSession
import sessionrepo.SessionRepository

class FeaturedSessionsRepository(
    private val repository: SessionRepository,
) : FeaturedSessionsProvider {

    override fun getFeaturedSessions(featuredPhraseKey: String): Observable<List<FeaturedSession>> {
        return repository.getFeaturedSessions(featuredPhraseKey).toObservable()
    }

}
