package app.recommendations3

import recommendations.RecommendationObjectType

/**
 * A source of recommendations, registered in the [RecommendationsApiRegistry] under its name.
 */
interface RecommendationApi<T> {

    /** Whether this source can recommend objects of all the given types. */
    fun supports(types: List<RecommendationObjectType>): Boolean

    /** Fetches the recommendations for the types; the result comes through the callback. */
    fun fetchRecommendations(types: List<RecommendationObjectType>, callback: RecommendationCallback)

    interface RecommendationCallback {
        fun onError(message: String?)
        fun onSuccess(recommendations: List<Recommendation>?)
    }
}
