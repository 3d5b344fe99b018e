/*
 * Reads recommendations from a local store and from a remote API registry, saving each remote
 * result to the store under the API name used for the request. The remote path maps registry items
 * into Recommendation values before saving them. The flow method combines both sources for each
 * collector: it emits the stored list first when it is non-empty, then the remote list. If the
 * remote call throws, it emits the stored list again instead.
 */
package recommendations

import app.recommendations3.RecommendationsApiRegistry
import logging.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import recommendations.local.RecommendationsLocalStore

class DefaultRecommendationsRepository(
    private val apiRegistry: RecommendationsApiRegistry,
    private val localStore: RecommendationsLocalStore
) : RecommendationsRepository {

    companion object {

    }

    override suspend fun getLocalRecommendations(
        apiName: String?,
        objectTypes: List<RecommendationObjectType>
    ): List<Recommendation> {
        return localStore.getRecommendations(apiName, objectTypes)
    }

    override suspend fun getRecommendationsRemote(
        apiName: String?,
        objectTypes: List<RecommendationObjectType>
    ): List<Recommendation> {
        // Blank or missing API names fall back to the default API
        val apiNameRaw = apiName?.takeIf { it.isNotBlank() } ?: "eventbase"

        // A null registry result becomes an empty list, which is still saved and returned.
        val recommendations = apiRegistry.getRecommendations(apiNameRaw, objectTypes).orEmpty()
            .map {
                Recommendation(
                    objectId = it.objectId,
                    objectType = it.objectType,
                    recommendationType = it.recommendationType,
                    recommendationPhrase = it.recommendationPhrase,
                    recommendationIds = it.recommendationSerials?.toList() ?: emptyList()
                )
            }

        // If saving throws, the exception reaches the caller and the fetched list is not returned.
        localStore.saveRecommendations(apiNameRaw, objectTypes, recommendations)
        return recommendations
    }

    /**
     * Cold: each collector reads the cache and the API itself, on the IO dispatcher, and the flow
     * ends after the remote result.
     */
    override fun getRecommendations(
        apiName: String?,
        objectTypes: List<RecommendationObjectType>
    ) = flow<List<Recommendation>> {
        // Declared outside the try so the remote-failure branch can re-emit it; it stays empty if
        // the local read threw.
        var localRecommendations = emptyList<Recommendation>()
        try {
            localRecommendations = getLocalRecommendations(apiName, objectTypes)
            if (localRecommendations.isNotEmpty()) {
                emit(localRecommendations)
            }
        } catch (e: Exception) {
            // On a local failure an empty list is emitted, so collectors still get a first value
            // before the remote call.
            emit(emptyList())
            Logger.log("DefaultRecommendationsRepository", "getRecommendationsLocal: ERROR: $e")
        }

        try {
            // Emitted even when empty. For example, with 2 stored items and no remote items,
            // collectors see 2 items and then an empty list.
            emit(getRecommendationsRemote(apiName, objectTypes))
        } catch (e: Exception) {
            emit(localRecommendations)
            Logger.log("DefaultRecommendationsRepository", "getRecommendationsRemote: ERROR: $e")
        }

    }.flowOn(Dispatchers.IO)

}
