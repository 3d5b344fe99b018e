package usecases

import app.schedule.model.ScheduleRecommendation
import com.pritelor.core.model.ActionRequest
import io.reactivex.Observable

/** Recommendation marks for schedule sessions, by source or by the sessions' ids. */
interface ScheduleRecommendationsUseCase {
    fun getRecommendations(sourceId: String?, type: String, parentType: String?): Observable<List<ScheduleRecommendation>>

    fun getRecommendationsByIds(ids: List<ActionRequest>): Observable<List<ScheduleRecommendation>>
}
