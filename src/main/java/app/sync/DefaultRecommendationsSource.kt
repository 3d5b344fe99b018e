package app.sync

import app.recommendations2.RecommendationsConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Recommendations for a filtered request: each list from the repository, kept to the ids of the
 * request's filter (all when it has none) and, when matches respect permissions, to the object
 * types the user may see.
 */
class DefaultRecommendationsSource(
    private val repository: RecommendationRepository,
    private val config: RecommendationsConfig,
    private val accessRestrictionValidator: AccessRestrictionValidator
) : RecommendationsSource {

    override fun fetchRecommendations(request: FilteredRequest): Flow<RecommendationsFlow> {
        val ids = request.filter.objectIds?.toSet()
        val respectsPermissions = config.isMatchesRespectsPermissions
        return repository.observeRecommendations(request).map { list ->
            RecommendationsFlow(list.filter {
                (ids == null || it.objectId in ids) &&
                    (!respectsPermissions || accessRestrictionValidator.isAccessible(it.objectType))
            })
        }
    }
}
