package app.schedule3

import io.reactivex.rxjava3.core.Observable
import sessiondata.FeaturedSession

/** The sessions featured under a phrase key. */
interface FeaturedSessionsProvider {
    fun getFeaturedSessions(featuredPhraseKey: String): Observable<List<FeaturedSession>>
}
