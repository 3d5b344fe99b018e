package app.answer

import app.link.LinkedObject
import io.reactivex.Flowable

/** A stored answer to one question. */
typealias Answer = answer.Answer<*>

/** The answers given to one survey for the linked objects, and whether they were submitted. */
data class SurveyAnswer(
    val surveyId: String,
    val linked: List<LinkedObject>,
    val isSubmitted: Boolean,
    val answers: List<Answer>
)

sealed class SurveyAnswerResult {
    data class Success(val answers: List<SurveyAnswer>) : SurveyAnswerResult()
    data class Error(val reason: Throwable) : SurveyAnswerResult()
}

/** Stored answers. */
interface AnswerRepository {
    /** The answers stored for the survey and linked objects (the surveys' answer sets). */
    fun submitAnswers(surveyId: String, linked: List<LinkedObject>): Flowable<SurveyAnswerResult>

    /** The results of syncing the answers with the server. */
    fun getAnswerResults(): Flowable<SurveyAnswerResult>
}
