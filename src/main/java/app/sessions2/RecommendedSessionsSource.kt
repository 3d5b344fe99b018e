package app.sessions2

import app.schedule.model.ExtraData
import app.schedule.model.ScheduleRecommendation
import com.pritelor.core.model.ActionRequest
import lv.r_2
import usecase.ExtraDataSource
import usecase.RecommendationUseCase

class RecommendedSessionsSource(private val recommendationUseCase: RecommendationUseCase?) : ExtraDataSource {

    /**
     * A null recommendation use case falls back to an empty list.
     */
    override fun getExtraData(ids: List<ActionRequest>): r_2<List<ExtraData>> =
        recommendationUseCase?.getRecommendations(ids)?.f0 { it.toRecommendedItems(ids) } ?: r_2.d0(listOf())

    /**
     * One entry per requested id, in request order; ids without a recommendation carry null.
     */
    private fun List<ScheduleRecommendation>.toRecommendedItems(ids: List<ActionRequest>): List<ExtraData> = ids.map { id ->
        ExtraData(id, "recommendation", find { it.id == id }) }
}
