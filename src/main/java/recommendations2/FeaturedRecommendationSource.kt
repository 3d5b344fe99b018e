/*
 * Builds extra data for a list of action requests by zipping two streams, recommendations matched
 * to the requested ids and featured sessions. Each side is mapped to ExtraData tagged
 * "recommendation" or "featured". zipWith then joins each pair of emissions into one list, with
 * the recommended entries first.
 */
package recommendations2

import app.schedule.model.ExtraData
import app.schedule.model.ScheduleRecommendation
import com.pritelor.core.model.ActionRequest
import app.schedule3.FeaturedSessionsProvider
import io.reactivex.rxjava3.core.Observable
import extradata.ExtraDataSource
import usecases.RecommendationsUseCase
import sessiondata.FeaturedSession

class FeaturedRecommendationSource(
    private val recommendationRepository: RecommendationsUseCase?,
    private val featuredSessionsUseCase: FeaturedSessionsProvider
) : ExtraDataSource {

    override fun fetch(ids: List<ActionRequest>): Observable<List<ExtraData>> {
        // Without a repository, the recommendation side is a single empty list, so the zip emits
        // at most once.
        val recommended = recommendationRepository?.getRecommendations(ids)
            ?.map { list -> toRecommendedItems(ids, list) }
            ?: Observable.just(emptyList())

        return recommended.zipWith(
            featuredSessionsUseCase.getFeaturedSessions("featured_phrase")
                .map { list -> toFeaturedItems(list) },
            { a, b -> combineLists(a, b) }
        )
    }

    companion object {
        private fun toRecommendedItems(
            ids: List<ActionRequest>,
            recommendations: List<ScheduleRecommendation>
        ): List<ExtraData> {
            // Gives one entry per requested id, in request order, and an id with no match gets a
            // null payload. For ids [a, b] with only a recommended, the result is [a with its
            // recommendation, b with null]. When several recommendations match an id, the first
            // one wins.
            return ids.map { id ->
                val recommended = recommendations.firstOrNull { it.objectIdentifier == id }
                ExtraData(id, "recommendation", recommended)
            }
        }

        private fun toFeaturedItems(
            sessions: List<FeaturedSession>
        ): List<ExtraData> {
            return sessions.map { ExtraData(it.id, "featured", it) }
        }

        private fun combineLists(
            list1: List<ExtraData>,
            list2: List<ExtraData>
        ): List<ExtraData> {
            return list1 + list2
        }

    }
}
