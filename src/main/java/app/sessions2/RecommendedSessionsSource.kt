/*
 * Supplies recommendation extra data for the requested ids, tagging each entry "recommendation".
 * When no recommendations use case is given, it emits a single empty list instead.
 */
package app.sessions2

import app.schedule.model.ExtraData
import app.schedule.model.ScheduleRecommendation
import com.pritelor.core.model.ActionRequest
import io.reactivex.rxjava3.core.Observable
import extradata.ExtraDataSource
import usecases.RecommendationsUseCase

class RecommendedSessionsSource(private val recommendationUseCase: RecommendationsUseCase?) : ExtraDataSource {

    override fun fetch(ids: List<ActionRequest>): Observable<List<ExtraData>> =
        recommendationUseCase?.getRecommendations(ids)?.map { it.toRecommendedItems(ids) } ?: Observable.just(listOf())

    /**
     * Output follows the order of ids; an id without a matching recommendation gets null, and the
     * first match is used.
     */
    private fun List<ScheduleRecommendation>.toRecommendedItems(ids: List<ActionRequest>): List<ExtraData> = ids.map { id ->
        ExtraData(id, "recommendation", find { it.objectIdentifier == id }) }
}
