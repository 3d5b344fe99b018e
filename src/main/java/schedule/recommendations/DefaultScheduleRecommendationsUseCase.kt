/*
 * Fetches recommendations from a RecommendationsSource flow and exposes them as RxJava Observables
 * of ScheduleRecommendation lists. Each method builds a FilteredRequest, logs and swallows errors
 * from the flow, and maps every returned item to a recommendation keyed by an ActionRequest.
 */
package schedule.recommendations

import android.util.Log
import app.schedule.model.ScheduleRecommendation
import app.sync.FilteredRequest
import app.sync.ObjectTypeDto
import app.sync.RecommendationFilter
import app.sync.RecommendationsSource
import com.pritelor.core.model.ActionRequest
import com.pritelor.core.model.EntityTypes
import logging.Logger
import io.reactivex.Observable
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx2.asObservable
import usecases.ScheduleRecommendationsUseCase

class DefaultScheduleRecommendationsUseCase(
    private val recommendationsUseCase: RecommendationsSource
) : ScheduleRecommendationsUseCase {

    override fun getRecommendations(
        sourceId: String?,
        type: String,
        parentType: String?
    ): Observable<List<ScheduleRecommendation>> {
        Log.d(TAG, "getRecommendations: ")

        val request = FilteredRequest(
            sourceId,
            listOf(ObjectTypeDto(type, parentType)),
            filter = RecommendationFilter(),
            true
        )
        return recommendationsUseCase
            .fetchRecommendations(request)
            .catch {
                Logger.log(TAG, "Error returned from recommendations API: $it")
            }.map { entities ->
                entities.items.map {
                    // Every item is keyed as a session, whatever type was requested.
                    ScheduleRecommendation(
                        ActionRequest(EntityTypes.session, it.objectId),
                        it.recommendationType,
                        it.recommendationPhrase,
                        it.recommendationIds
                    )
                }
            }.asObservable()
    }

    override fun getRecommendationsByIds(
        ids: List<ActionRequest>
    ): Observable<List<ScheduleRecommendation>> {
        // If an id appears more than once, associateBy keeps the last request with that id.
        val sessionRequestById = ids.associateBy { it.id }
        val allScheduleEvents = ObjectTypeDto("e")
        // The filter carries only the requested ids, and no source id is given.
        val filter = RecommendationFilter(ids.map { it.id })
        val request = FilteredRequest(null, listOf(allScheduleEvents), filter, false)

        return recommendationsUseCase
            .fetchRecommendations(request)
            .catch {
                Logger.log(TAG, "Error returned from recommendations API: $it")
            }
            .map { entities ->
                entities.items.map {
                    // When a returned id was requested, the caller's own ActionRequest is reused;
                    // when it was not, a new session request is built for it.
                    val sessionRequest =
                        sessionRequestById[it.objectId] ?: ActionRequest(EntityTypes.session, it.objectId)
                    ScheduleRecommendation(
                        sessionRequest,
                        it.recommendationType,
                        it.recommendationPhrase,
                        it.recommendationIds
                    )
                }
            }.asObservable()
    }

    private companion object {
        const val TAG = "DefaultScheduleRecommendationsUseCase"
    }
}
