/*
 * Declares suspend read and save operations for recommendations, keyed by an optional source and a
 * list of object types.
 */
package recommendations.local

import recommendations.Recommendation
import recommendations.RecommendationObjectType

/**
 * Local store for recommendations.
 */
interface RecommendationsLocalStore {
    suspend fun getRecommendations(
        source: String?,
        types: List<RecommendationObjectType>,
    ): List<Recommendation>

    suspend fun saveRecommendations(
        source: String?,
        types: List<RecommendationObjectType>,
        recommendations: List<Recommendation>,
    )
}
