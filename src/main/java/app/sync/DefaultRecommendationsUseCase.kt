/*
 * Turns a sync request into a flow of DTO lists. An enabled request streams the repository's
 * recommendations; otherwise the local cache is read once. Either stream then passes through
 * overrideMapping, which renames or drops each recommendation by the config's key map, and
 * transformMapping, which hands each surviving list to the mapper.
 */
package app.sync

import app.recommendations2.RecommendationsConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import logging.Logger
import recommendations.Recommendation
import recommendations.RecommendationsRepository

internal class DefaultRecommendationsUseCase(
    config: RecommendationsConfig,
    private val matchesRepository: RecommendationsRepository,
    private val transformer: RecommendationMapper
) : RecommendationRepository {

    /**
     * Keys take the form "type:::recommendationType"; a recommendation whose key is absent here is
     * dropped, not passed through.
     */
    private val overrides = config.matchMapping

    override fun observeRecommendations(request: SyncItem): Flow<List<RecommendationDto>> {
        val entityIdResults = if (request.isEnabled) {
            matchesRepository.getRecommendations(request.key, request.items.toRemoteItems())
        } else { // only return cache
            flow {
                try {
                    val cacheResults = matchesRepository.getLocalRecommendations(request.key, request.items.toRemoteItems())
                    // An empty cache emits nothing, so downstream collectors see no list at all
                    // rather than an empty one.
                    if (cacheResults.isNotEmpty()) {
                        emit(cacheResults)
                    }
                } catch (e: Exception) {
                    // A failed cache read is logged and ends the flow with no emission instead of
                    // failing the collector.
                    Logger.log(TAG, "ERROR: $e")
                }
            }
        }.overrideMapping().transformMapping()
        return entityIdResults
    }

    /**
     * Replaces recommendation types with the ones from the config mapping, dropping unmapped recommendations
     */
    private fun Flow<List<Recommendation>>.overrideMapping(): Flow<List<Recommendation>> = flow {
        collect { recommendations ->
            val map = recommendations.mapNotNull {
                // For type "event" and recommendation type "similar" the lookup key is
                // "event:::similar"; the subtype plays no part.
                val key = "${it.objectType.type}:::${it.recommendationType}"
                overrides[key]?.let { mappedType ->
                    it.copy(recommendationType = mappedType)
                }
            }
            emit(map)
        }
    }

    /**
     * Converts recommendations to DTO
     */
    private fun Flow<List<Recommendation>>.transformMapping(): Flow<List<RecommendationDto>> = flow {
        collect {
            emit(transformer.mapRecommendations(it))
        }
    }

    private companion object {
        private const val TAG = "DefaultRecommendationsUseCase"
    }
}
