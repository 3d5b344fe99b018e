package app.sync

import kotlinx.coroutines.flow.Flow

/**
 * Repository providing recommendations.
 */
interface RecommendationRepository {

    /**
     * Returns a [Flow] of recommendations for the given [SyncItem].
     */
    fun observeRecommendations(syncItem: SyncItem): Flow<List<RecommendationDto>>
}
