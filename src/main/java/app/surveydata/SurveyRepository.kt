package app.surveydata

import app.link.LinkedObject
import io.reactivex.Flowable
import io.reactivex.Single
import question.SurveyElement

/** A survey as the screens see it: its elements in order. */
data class Survey(val id: String, val title: String, val questions: List<SurveyElement>)

/** See app.survey.SurveyLinkDTO. */
data class SurveyLinkRequest(
    val surveyId: String?,
    val linkId: String?,
    val linked: LinkedObject?,
    val answers: Boolean
)

sealed class SurveyResult {
    data class Success(val surveys: List<Survey>) : SurveyResult()
    data class Error(val reason: Throwable) : SurveyResult()
}

interface SurveyRepository {
    /** The surveys for the link, from the local store. */
    fun getSurveyForLink(request: SurveyLinkRequest): Single<SurveyResult>

    /** The results of syncing the surveys with the server. */
    fun getRemoteResults(): Flowable<SurveyResult>
}
