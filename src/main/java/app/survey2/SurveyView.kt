package app.survey2

import app.survey2.model.LinkedObjectViewModel
import app.survey2.model.SurveyAnswer
import app.survey2.model.SurveySubmission
import app.survey2.viewstate.SurveyViewState
import io.reactivex.Observable

/** The survey screen as its presenter sees it: intents in, states out. */
interface SurveyView {
    fun render(viewState: SurveyViewState)
    fun showLoadingIntent(): Observable<LinkedObjectViewModel>
    fun submitIntent(): Observable<SurveySubmission>
    fun showLoginIntent(): Observable<Boolean>
    fun answerIntent(): Observable<SurveyAnswer<*>>
}
