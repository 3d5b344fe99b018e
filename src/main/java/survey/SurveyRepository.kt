/*
 * Source of surveys, fetched from the last sync's data version, or null, as SurveyResult values.
 */
package survey

import io.reactivex.Flowable

interface SurveyRepository {
    fun fetchSurveys(surveyDataVersion: String?): Flowable<SurveyResult>
}
