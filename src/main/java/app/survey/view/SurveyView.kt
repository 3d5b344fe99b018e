package app.survey.view

import app.survey.LinkedObjectDTO
import app.survey.SurveyLinkDTO
import app.survey.SurveyLinkSource
import app.survey.SurveyResultDTO
import io.reactivex.Observable

/** The surveys of a linked object, with the user's answers, as the survey screen shows them. */
interface SurveyView {
    fun loadSurveys(linkedObject: LinkedObjectDTO): Observable<SurveyResultDTO>
}

class SurveyViewImpl(private val source: SurveyLinkSource) : SurveyView {
    override fun loadSurveys(linkedObject: LinkedObjectDTO): Observable<SurveyResultDTO> =
        source.loadSurvey(SurveyLinkDTO(null, null, linkedObject, true), listOf(linkedObject))
}
