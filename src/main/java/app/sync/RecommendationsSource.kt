package app.sync

import kotlinx.coroutines.flow.Flow

/**
 * Each fetch takes a FilteredRequest, which carries its Filter alongside the SyncItem fields.
 */
interface RecommendationsSource {
    /**
     * Fetch recommendations for a filtered request
     */
    fun fetchRecommendations(request: FilteredRequest): Flow<RecommendationsFlow>
}
