/*
 * Contract for getting recommendations by optional API name and object types, either from local
 * storage, from the remote source, or as a flow of lists.
 */
package recommendations

import kotlinx.coroutines.flow.Flow

interface RecommendationsRepository {

    suspend fun getLocalRecommendations(apiName: String?, objectTypes: List<RecommendationObjectType>): List<Recommendation>

    suspend fun getRecommendationsRemote(apiName: String?, objectTypes: List<RecommendationObjectType>): List<Recommendation>

    fun getRecommendations(apiName: String?, objectTypes: List<RecommendationObjectType>): Flow<List<Recommendation>>

}
