/*
 * Collects only error results from the survey repository and the answer repository into one stream
 * of error DTOs.
 */
package app.survey

import app.answer.AnswerRepository
import app.answer.SurveyAnswerResult
import app.surveydata.SurveyRepository
import app.surveydata.SurveyResult
import io.reactivex.Flowable

class SurveyResultsFetcher(
    private val surveyRepository: SurveyRepository,
    private val answerRepository: AnswerRepository
) : RemoteSurveyResults {

    /**
     * Success results from both sources are discarded; mergeWith interleaves errors as they arrive
     * and completes once both sources complete.
     */
    override fun fetchResults(): Flowable<SurveyResultDTO.Error> = surveyRepository.getRemoteResults()
            .filter { it is SurveyResult.Error }
            .ofType(SurveyResult.Error::class.java)
            .map { SurveyResultDTO.Error(it.reason) }
        .mergeWith(
            answerRepository.getAnswerResults()
                    .filter { it is SurveyAnswerResult.Error }
                    .ofType(SurveyAnswerResult.Error::class.java)
                    .map { SurveyResultDTO.Error(it.reason) }
            )
    }
