package app.survey2.viewstate

import app.survey2.model.SurveyItem

/** What the survey screen shows: the retry (sign-in) state, loading, an error, or the surveys. */
data class SurveyViewState(
    val showRetry: Boolean = false,
    val loading: Boolean = false,
    val error: Throwable? = null,
    val surveys: List<SurveyItem> = emptyList(),
    val authorized: Boolean = false
)
