/*
 * Supplies a stream that carries only survey error results.
 */
package app.survey

import io.reactivex.Flowable

interface RemoteSurveyResults {

    fun fetchResults(): Flowable<SurveyResultDTO.Error>
}
