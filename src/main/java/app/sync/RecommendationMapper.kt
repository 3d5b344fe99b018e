/*
 * Maps each domain recommendation to a sync DTO in the same order, copying fields directly and
 * converting the object type through toSyncItem.
 */
package app.sync

import recommendations.Recommendation

open class RecommendationMapper {
    open fun mapRecommendations(recommendations: List<Recommendation>): List<RecommendationDto> =
        recommendations.map {
            RecommendationDto(
                objectId = it.objectId,
                objectType = it.objectType.toSyncItem(),
                recommendationType = it.recommendationType,
                recommendationPhrase = it.recommendationPhrase,
                recommendationIds = it.recommendationIds
            )
        }
}
