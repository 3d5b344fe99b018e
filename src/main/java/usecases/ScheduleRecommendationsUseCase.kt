package usecases

import app.schedule.model.ScheduleRecommendation
import com.pritelor.core.model.ActionRequest
import io.reactivex.Observable

/**
 * Recommendations for the schedule, which the recommendations feature registers with the
 * schedule component.
 */
interface ScheduleRecommendationsUseCase {

    /** The recommendations of a source for objects of a type (and parent type). */
    fun getRecommendations(sourceId: String?, type: String, parentType: String?): Observable<List<ScheduleRecommendation>>

    /** The stored recommendations of the given sessions. */
    fun getRecommendationsByIds(ids: List<ActionRequest>): Observable<List<ScheduleRecommendation>>
}
