package app.recommendations3

import recommendations.RecommendationObjectType

/**
 * getRecommendations is declared nullable, but DefaultRecommendationsApiRegistry returns a list,
 * never null.
 */
interface RecommendationsApiRegistry {

    /**
     * @param source The unique identifier of the api to fetch from.
     * @return The list of recommendations from the provided api.
     */
    suspend fun getRecommendations(source: String, types: List<RecommendationObjectType>): List<Recommendation>?

    /**
     * Registers a new recommendation api as the provided source.
     */
    fun registerApi(source: String, api: RecommendationApi<*>)

}
