package app.res

import app.modules.Screen

/**
 * A Screen that also supplies the localized survey texts.
 */
interface SurveysModule : Screen {

    /**
     * Gets an instance of [SurveyStrings]
     */
    fun createSurveyStrings(): SurveyStrings
}
