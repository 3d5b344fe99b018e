/*
 * Refreshes remote recommendations for attendees only, at most once per configured delay, using an
 * expiry time kept in app preferences. sync first checks attendance. If the stored expiry has
 * passed, it launches one IO coroutine per configured source; each pushes the expiry forward and
 * then calls the repository. After all of them finish, any recorded failure resets the expiry to
 * zero and is rethrown, so the next sync retries at once.
 */
package app.sync

import app.recommendations2.RecommendationsConfig
import com.selbero.azimov.model.AppPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import logging.Logger
import recommendations.RecommendationObjectType
import recommendations.RecommendationsRepository
import kotlinx.coroutines.rx2.awaitFirstOrDefault
import java.util.concurrent.TimeUnit

/**
 * Fetches remote recommendations for each configured source once the cache timestamp has expired.
 */
class DefaultSyncRecommendationsUseCase(
    private val config: RecommendationsConfig,
    private val repository: RecommendationsRepository
) : SyncHandler {

    override suspend fun sync(actionsUseCase: AttendeeRecommendationState) {
        // An attendance stream that completes empty counts as not attending.
        if (!actionsUseCase.observeIsAttending().awaitFirstOrDefault(false)) {
            return // Don't load recommendations if the user isn't an attendee
        }

        // Shared by all source coroutines; if several fail, whichever assignment lands last is
        // rethrown.
        var error: Throwable? = null
        if (isCacheExpired()) {
            // Launch a parallel coroutine for each source
            config.recommendationSources.map { source ->
                CoroutineScope(Dispatchers.IO).launch {
                    try {
                        updateCacheTimestamp()
                        repository.getRecommendationsRemote(source.source,
                            listOf(RecommendationObjectType(source.type, source.subtype))
                        )
                    } catch (e: Exception) {
                        error = e
                    }
                }
            }.joinAll()
        } else {
            Logger.log(TAG, "syncRecommendations: Cache hasn't expired yet," +
                " skipping recommendations call for CONFIG_recommendation_sync")
        }

        error?.let {
            clearCacheTimestamp()
            throw it
        }
    }

    private fun clearCacheTimestamp() {
        AppPreferences.getInstance().putLong(PREF_RECOMMENDATIONS_CACHE_TIMESTAMP, 0)
    }

    private fun isCacheExpired(): Boolean {
        // A stored zero, or no stored value at all, makes any current time count as expired.
        return System.currentTimeMillis() >= AppPreferences.getInstance().getLong(PREF_RECOMMENDATIONS_CACHE_TIMESTAMP, 0)
    }

    private fun updateCacheTimestamp() {
        // With syncDelay 300, the expiry lands five minutes from now.
        AppPreferences.getInstance().putLong(PREF_RECOMMENDATIONS_CACHE_TIMESTAMP, System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(config.syncDelay))
    }

    private companion object {
        private const val PREF_RECOMMENDATIONS_CACHE_TIMESTAMP = "com.pritelor.recommendations.cache.timestamp"
        private const val TAG = "DefaultSyncRecommendationsUseCase"
    }
}
