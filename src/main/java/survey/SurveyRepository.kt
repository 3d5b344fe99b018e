package survey

import lv.h_2

interface SurveyRepository {
    /**
     * Results, including failures, are reported as SurveyResult values.
     */
    fun fetchSurveys(surveyDataVersion: String?): h_2<SurveyResult>
}
