package app.res

import app.components.Clearable
import app.survey.RemoteSurveyResults
import app.survey.answers.AnswerSource
import app.survey.screens.Screens
import app.survey.view.SurveyView

/**
 * Factories for the survey feature's collaborators. In DefaultSurveysComponent each call builds a
 * new wrapper, but the stores, client and updater behind it are shared.
 */
interface SurveysComponent : Clearable {
    /**
     * Creates survey screens
     */
    fun createSurveyScreens(): Screens

    /**
     * Creates the repository for survey results
     */
    fun createSurveyRepository(): RemoteSurveyResults

    /**
     * Creates an answer repository to retrieve answers for the user.
     */
    fun createSurveyAnswers(): AnswerSource

    /**
     * Creates a view for displaying the Survey internals
     */
    fun createSurveyView(): SurveyView

    /**
     * Reopens the survey database and clears the stored data versions, so the next sync is a full one.
     */
    fun refreshSurveys()
}
