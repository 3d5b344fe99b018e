/*
 * Supplies extra data from featured sessions by fetching the sessions for one fixed phrase and
 * wrapping each as an ExtraData tagged "featured".
 */
package app.sessions2

import app.schedule.model.ExtraData
import app.schedule3.FeaturedSessionsProvider
import com.pritelor.core.model.ActionRequest
import sessiondata.FeaturedSession
import io.reactivex.rxjava3.core.Observable
import extradata.ExtraDataSource

class FeaturedRecommendationSource(
    private val featuredSessionsUseCase: FeaturedSessionsProvider
) : ExtraDataSource {

    /**
     * Each emitted list maps to one ExtraData per session, keyed by the session's id and kept in
     * the same order.
     */
    override fun fetch(ids: List<ActionRequest>): Observable<List<ExtraData>> =
        featuredSessionsUseCase.getFeaturedSessions("featured_phrase").map { it.toFeatureItems() }

    private fun List<FeaturedSession>.toFeatureItems() = map { session -> ExtraData(session.id, "featured", session) }
}
