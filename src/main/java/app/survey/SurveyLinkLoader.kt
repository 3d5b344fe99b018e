/*
 * Turns a survey link into display-ready surveys. The link becomes a repository request, and each
 * returned survey is paired with its stored answers for the given linked objects. Its questions
 * are then mapped to items through SurveyItemMapper. An error result from the repository passes
 * through as a single error DTO. Control runs from loadSurvey to mapSurveyResult, then per survey
 * through submitLinkedAnswers and buildSurveyFlow.
 */
package app.survey

import app.link.LinkedObject
import app.answer.Answer
import app.answer.AnswerRepository
import app.answer.SurveyAnswer
import app.answer.SurveyAnswerResult
import app.surveydata.Survey
import app.surveydata.SurveyLinkRequest
import app.surveydata.SurveyRepository
import app.surveydata.SurveyResult
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.Observable
import app.submit.SubmitDTO
import org.reactivestreams.Publisher

class SurveyLinkLoader(
    private val surveyRepository: SurveyRepository,
    private val answerRepository: AnswerRepository,
    private val transformer: SurveyItemMapper
) : SurveyLinkSource {

    override fun loadSurvey(
        surveyLinkDTO: SurveyLinkDTO,
        linkedObjectDTOs: List<LinkedObjectDTO>
    ): Observable<SurveyResultDTO> {
        // A missing linked object stays null in the request; the linkedObjectDTOs argument is used
        // separately, for answer lookup and submit data.
        val linkedObject = surveyLinkDTO.linkedObject?.run { LinkedObject(type, id) }

        val request = with(surveyLinkDTO) { SurveyLinkRequest(surveyId, linkId, linkedObject, answers) }

        return surveyRepository.getSurveyForLink(request)
            .toObservable()
            .flatMap { mapSurveyResult(linkedObjectDTOs, it) }
    }

    private fun mapSurveyResult(
        linkedObjectDTOs: List<LinkedObjectDTO>,
        result: SurveyResult
    ): Observable<SurveyResultDTO> {
        return when (result) {
            is SurveyResult.Success -> successResult(result, linkedObjectDTOs)
            is SurveyResult.Error -> errorResult(result)
        }
    }

    private fun errorResult(
        result: SurveyResult.Error
    ): Observable<SurveyResultDTO> = Observable.just(
        SurveyResultDTO.Error(
            result.reason
        )
    )

    /**
     * flatMap may interleave surveys, so the list order can differ from result.surveys; toList
     * waits for every survey, and an empty survey list still gives Success with an empty list.
     */
    private fun successResult(
        result: SurveyResult.Success,
        linkedObjectDTOs: List<LinkedObjectDTO>
    ): Observable<SurveyResultDTO> = Flowable.fromIterable(result.surveys)
        .flatMap { submitLinkedAnswers(linkedObjectDTOs, it) }
        .toList()
        .toObservable()
        .map { wrapSuccess(it) }

    private fun wrapSuccess(it: MutableList<SurveyDTO>): SurveyResultDTO =
        SurveyResultDTO.Success(
            it
        )

    private fun submitLinkedAnswers(
        linkedObjects: List<LinkedObjectDTO>,
        survey: Survey
    ): Publisher<SurveyDTO> {
        val surveyId = survey.id
        val linkedObjectIds = linkedObjects.map { LinkedObject(it.type, it.id) }

        return answerRepository.submitAnswers(surveyId, linkedObjectIds)
            .compose(buildSurveyFlow(survey, linkedObjects))
    }

    private fun buildSurveyFlow(
        survey: Survey,
        linkedObjects: List<LinkedObjectDTO>
    ): FlowableTransformer<SurveyAnswerResult, SurveyDTO> {
        // Error results are dropped, so a stream of only errors, or one with no answers at all,
        // falls back to the default below; firstElement then keeps just the first answer set.
        return FlowableTransformer { upstream ->
            upstream.filter { it is SurveyAnswerResult.Success }
                .ofType(SurveyAnswerResult.Success::class.java)
                .flatMap { Flowable.fromIterable(it.answers) }
                // Empty, unsubmitted answer when none is stored
                .defaultIfEmpty(
                    SurveyAnswer(survey.id,
                        linkedObjects.map { LinkedObject(it.type, it.id) },
                        false,
                        emptyList()
                    )
                )
                .firstElement()
                .flatMapPublisher { surveyAnswer ->
                    Flowable.fromIterable(surveyAnswer.answers)
                        .toMap { it.questionId }
                        .toFlowable()
                        .doOnSubscribe { emptyMap<String, Answer>() }
                        .map {
                            // toMap keys answers by questionId, with a later duplicate replacing
                            // an earlier one; each question gets its answer or null, and questions
                            // the mapper returns null for are left out.
                            val items = survey.questions.mapNotNull {q ->
                                transformer.toSurveyItem(survey.id, linkedObjects,
                                    q, it[q.id])
                            }

                            return@map items
                        }
                        .map {
                            // isSubmitted comes from the chosen answer set, so the default gives
                            // false.
                            SurveyDTO(survey.id, survey.title, SubmitDTO(survey.id,
                                linkedObjects, surveyAnswer.isSubmitted), it)
                        }
                }
        }
    }
}
