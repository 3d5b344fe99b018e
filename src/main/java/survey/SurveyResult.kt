/*
 * Outcome of a survey sync: Success with the new data version, links and surveys, or Error
 * wrapping the failure.
 */
package survey

import surveymodel.Survey
import surveymodel.SurveyLink

sealed class SurveyResult {

    data class Success(
        val version: String?,
        val links: List<SurveyLink>,
        val surveys: List<Survey>
    ) : SurveyResult()

    data class Error(val reason: Throwable) : SurveyResult()
}
