/*
 * Turns SurveyView intents into SurveyViewState renders through one merged stream, and saves
 * answers through a second stream. Both streams stay in one CompositeDisposable until detachView.
 * A load checks attendance on the io scheduler: non-attendees get the retry state, and attendees
 * get a loading state followed by the mapped result. Submissions run one at a time and then reload
 * the last loaded linked object.
 */
package app.survey2

import app.mvp.MvpPresenter
import app.question.QuestionAnswer
import app.res.SurveyStrings
import app.res.SurveysAppComponent
import app.survey.AttendanceChecker
import app.survey.LinkedObjectDTO
import app.survey.SurveyResultDTO
import app.survey2.model.LinkedObjectViewModel
import app.survey2.model.SurveyAnswer
import app.survey2.model.SurveyItem
import app.survey2.viewstate.SurveyViewState
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import questiondata.MultiSelectQuestionData
import questiondata.RatingQuestionData
import questiondata.SingleSelectQuestionData
import questiondata.TextQuestionData
import questiondata.TrueFalseQuestionData
import util.Logger

interface SurveyPresenter : MvpPresenter<SurveyView>

/** The texts the presenter puts into the survey states. */
class SurveyStringProvider(private val strings: SurveyStrings) {
    /**
     * The title is chosen per survey from its submitted flag, so after the reload that follows a
     * submit, the survey shows the submitted text.
     */
    fun submitTitle(submitted: Boolean): String =
        if (submitted) strings.getSubmitButtonSubmittedTitle() else strings.getSubmitButtonTitle()
}

/**
 * Loads the surveys of the linked object for attendees (others get the sign-in state), stores
 * answers as they are given, and submits surveys, reloading the list afterwards.
 */
class SurveyPresenterImpl(
    private val component: SurveysAppComponent,
    private val attendanceChecker: AttendanceChecker,
    private val strings: SurveyStringProvider
) : SurveyPresenter {

    private val disposables = CompositeDisposable()
    /**
     * Each load intent sets this, and the reload after a submit reads it; if no load has arrived
     * yet, a submit reloads nothing.
     */
    private var lastLinkedObject: LinkedObjectViewModel? = null

    override fun attachView(view: SurveyView) {
        // The submit stream and the answer stream of this attachment share this one answers
        // object.
        val answers = component.createSurveyAnswers()
        // The switchMap drops a load that is still running when a new linked object arrives, so
        // only the newest object's states render.
        val loads = view.showLoadingIntent()
            .doOnNext { lastLinkedObject = it }
            .switchMap { linked -> load(linked) }
        val logins = view.showLoginIntent().map { SurveyViewState(showRetry = true) }
        // The concatMap runs submissions one after another; a failed submit is logged and
        // completed, so the reload still follows it.
        val submits = view.submitIntent()
            .concatMap { submission ->
                answers.submit(submission.submit)
                    .doOnError { Logger.error(TAG, "Survey submit failed: ${it.message}") }
                    .onErrorComplete()
                    .andThen(Observable.defer { lastLinkedObject?.let { load(it) } ?: Observable.empty() })
            }
        // An error that reaches this point renders an error state and ends the merged stream;
        // errors inside load were already turned into states.
        disposables.add(
            Observable.merge(loads, logins, submits)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ view.render(it) }, { view.render(SurveyViewState(error = it)) })
        )
        // Answers are saved in the order they arrive. Answers that withValue cannot map are
        // skipped, and failed saves are logged and completed, so this stream keeps running.
        disposables.add(
            view.answerIntent()
                .concatMapCompletable { answer ->
                    val question = withValue(answer)
                    if (question == null) {
                        io.reactivex.Completable.complete()
                    } else {
                        answers.saveAnswer(question)
                            .doOnError { Logger.error(TAG, "Survey answer not stored: ${it.message}") }
                            .onErrorComplete()
                    }
                }
                .subscribe()
        )
    }

    override fun detachView() {
        // Uses clear rather than dispose, so the same presenter can attach again and add new
        // subscriptions.
        disposables.clear()
    }

    /**
     * Any error in the attendance check or in loading becomes a single error state that ends this
     * load.
     */
    private fun load(linked: LinkedObjectViewModel): Observable<SurveyViewState> =
        attendanceChecker.checkAttendance()
            .subscribeOn(Schedulers.io())
            .switchMap { attending ->
                if (!attending) {
                    Observable.just(SurveyViewState(showRetry = true))
                } else {
                    component.createSurveyView()
                        .loadSurveys(LinkedObjectDTO(linked.type, linked.id))
                        .map { result -> toState(result) }
                        .startWith(SurveyViewState(loading = true, authorized = true))
                }
            }
            .onErrorReturn { SurveyViewState(error = it) }

    private fun toState(result: SurveyResultDTO): SurveyViewState = when (result) {
        is SurveyResultDTO.Success -> SurveyViewState(
            surveys = result.surveys.map { SurveyItem(it, strings.submitTitle(it.submitDTO.isSubmitted)) },
            authorized = true
        )
        is SurveyResultDTO.Error -> SurveyViewState(error = result.reason, authorized = true)
    }

    /**
     * A value of the wrong type becomes null: a rating answered with the String "5" is stored with
     * no value. A multi-select list ["a", 3] keeps only ["a"], and a non-list value gives an empty
     * list.
     */
    private fun withValue(answer: SurveyAnswer<*>): QuestionAnswer<*>? =
        when (val question = answer.question) {
            is TextQuestionData -> question.copy(value = answer.value as? String)
            is SingleSelectQuestionData -> question.copy(value = answer.value as? String)
            is TrueFalseQuestionData -> question.copy(value = answer.value as? String)
            is RatingQuestionData -> question.copy(value = answer.value as? Int)
            is MultiSelectQuestionData ->
                question.copy(value = (answer.value as? List<*>)?.filterIsInstance<String>() ?: emptyList())
            else -> null
        }

    companion object {
        private const val TAG = "SurveyPresenter"
    }
}
