package usecases

import app.schedule.model.ScheduleRecommendation
import com.pritelor.core.model.ActionRequest
import io.reactivex.rxjava3.core.Observable

/** The recommended sessions, as Discover's sections and the schedule's marks read them. */
interface RecommendationsUseCase {
    /** The recommendations of a source for objects of a type and sub type. */
    fun getRecommendations(source: String, objectType: String, subType: String): Observable<List<ScheduleRecommendation>>

    /** The recommendations among the given sessions. */
    fun getRecommendations(ids: List<ActionRequest>): Observable<List<ScheduleRecommendation>>
}
