package app.survey.update

import answer.Answer
import app.answer.AnswerRepository
import app.answer.SurveyAnswerResult
import app.link.LinkedObject
import app.survey.answerset.AnswerSetStore
import app.survey.common.SurveyNotifier
import app.survey.sync.SurveySyncer
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single

/** The user's answers: stored ones, new ones, submitting, and syncing with the server. */
interface Updater : AnswerRepository {
    fun saveAnswer(surveyId: String, linked: List<LinkedObject>, answer: Answer<*>): Completable
    fun submit(surveyId: String, linked: List<LinkedObject>): Completable
}

/**
 * Keeps answers in the answer set store; when sync is on, submitted answer sets are sent to the
 * server and the answers stored there are fetched.
 */
class SurveyUpdater(
    private val store: AnswerSetStore,
    private val syncer: SurveySyncer,
    private val notifier: SurveyNotifier,
    private val syncEnabled: Boolean
) : Updater {

    /** The stored answers of the survey for the linked objects. */
    override fun submitAnswers(surveyId: String, linked: List<LinkedObject>): Flowable<SurveyAnswerResult> =
        store.getAnswers(surveyId, linked)
            .map<SurveyAnswerResult> { SurveyAnswerResult.Success(it) }
            .onErrorReturn { SurveyAnswerResult.Error(it) }
            .toFlowable()

    /** Sends the unsynced submitted answer sets, then fetches the server's; nothing when sync is off. */
    override fun getAnswerResults(): Flowable<SurveyAnswerResult> {
        if (!syncEnabled) return Flowable.empty()
        return sendPending()
            .andThen(Single.defer { syncer.fetch(notifier.answerVersion) })
            .flatMap { (version, answers) ->
                store.saveSynced(answers).toSingle {
                    notifier.answerVersion = version
                    notifier.notifyChanged()
                    SurveyAnswerResult.Success(answers) as SurveyAnswerResult
                }
            }
            .onErrorReturn { SurveyAnswerResult.Error(it) }
            .toFlowable()
    }

    override fun saveAnswer(surveyId: String, linked: List<LinkedObject>, answer: Answer<*>): Completable =
        store.saveAnswer(surveyId, linked, answer).doOnComplete { notifier.notifyChanged() }

    /** Marks the answers submitted and, when sync is on, sends them. */
    override fun submit(surveyId: String, linked: List<LinkedObject>): Completable =
        store.markSubmitted(surveyId, linked)
            .doOnComplete { notifier.notifyChanged() }
            .andThen(if (syncEnabled) sendPending() else Completable.complete())

    private fun sendPending(): Completable =
        store.getUnsynced().flatMapCompletable { sets ->
            val submitted = sets.filter { it.isSubmitted }
            Completable.concat(submitted.map { syncer.send(it) }).andThen(store.markSynced(submitted))
        }
}
