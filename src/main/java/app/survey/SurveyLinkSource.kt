package app.survey

import io.reactivex.Observable

/** Loads the surveys linked to one object, each with the answers stored for it. */
interface SurveyLinkSource {
    fun loadSurvey(surveyLinkDTO: SurveyLinkDTO, linkedObjectDTOs: List<LinkedObjectDTO>): Observable<SurveyResultDTO>
}

/**
 * Which surveys to load: by survey id and/or link id, for the linked object (null for surveys that
 * are linked to no object); [answers] asks for surveys the user has answered too.
 */
data class SurveyLinkDTO(
    val surveyId: String?,
    val linkId: String?,
    val linkedObject: LinkedObjectDTO?,
    val answers: Boolean
)

sealed class SurveyResultDTO {
    data class Success(val surveys: List<SurveyDTO>) : SurveyResultDTO()
    data class Error(val reason: Throwable) : SurveyResultDTO(), SyncResult.Error {
        override val message: String? get() = reason.message
    }
}
