/*
 * Builds recommended sessions by fetching recommendation entries for a query, venue and day and
 * loading the matching sessions from the repository under a time and size filter. It then
 * transforms, enriches, groups and wraps them with the fetched count. The limit-plus-one and count
 * scheme matches the featured-sessions use case.
 */
package app.sessions2

import app.actions.scan.ActionUseCase
import app.recommend.RecommendedSessions
import app.schedule.model.ActionResult
import app.schedule3.SessionGrouper
import app.schedule3.SessionTransformer
import logging.Logger
import java.time.ZoneOffset
import java.time.ZonedDateTime
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx3.asFlow
import kotlinx.coroutines.rx3.asObservable
import sessiondata.SessionFilter
import extradata.ExtraDataSourceProvider
import usecases.RecommendationsUseCase
import sessionrepo.SessionRepository

open class DefaultGetDiscoverRecommendationUseCase(
    private val recommendationsUseCase: RecommendationsUseCase?,
    private val scheduleRepository: SessionRepository,
    private val transformer: SessionTransformer,
    private val extraDataUseCase: ExtraDataSourceProvider,
    private val actionsUseCase: ActionUseCase<ActionResult>
) : SearchSource {

    override fun search(
        query: String?,
        venue: String?,
        day: String?,
        limit: Int?,
        time: ZonedDateTime?
    ): Flow<RecommendedSessions> {
        // All four values are required; if any is null the call logs them and returns an empty
        // flow that completes without emitting.
        if (recommendationsUseCase == null || query == null || day == null || venue == null) {
            Logger.warn(
                TAG,
                "Returning empty recommendations, one of the required values is null: useCase = $recommendationsUseCase, source = $query, subtype = $day, $venue = null"
            )
            return emptyFlow()
        }
        var count = 0
        // With limit null the filter has no size bound and every fetched session is transformed;
        // with limit 0 up to one session is fetched but none is kept, so count still shows whether
        // any exist.
        val filter = SessionFilter(
            null,
            (time ?: ZonedDateTime.now()).withZoneSameInstant(ZoneOffset.UTC),
            null,
            limit?.let { it + 1 }  // We adjust to know if there's more after the limit
        )
        // Each emission of recommendations triggers a new repository lookup, and identifiers go
        // into a set, so a duplicated recommendation requests its session once.
        return recommendationsUseCase.getRecommendations(query, venue, day)
            .flatMap { scheduleRecommendations ->
                val ids = scheduleRecommendations.map { it.objectIdentifier }.toSet()
                scheduleRepository.getSessionsByIds(filter, ids).map { sessions ->
                    count = sessions.size
                    if (limit != null) {
                        sessions.take(limit).map { transformer.transform(it) }
                    } else {
                        sessions.map { transformer.transform(it) }
                    }
                }.asObservable()
            }
            .compose(extraDataUseCase)
            .compose(actionsUseCase)
            .compose(SessionGrouper())
            .map { sessionMap ->
                RecommendedSessions(
                    count,
                    sessionMap
                )
            }.asFlow()
    }

    /**
     * TAG labels the warning logged when a required value is missing.
     */
    companion object {
        private const val TAG = "DefaultGetDiscoverRecommendationUseCase"
    }
}
