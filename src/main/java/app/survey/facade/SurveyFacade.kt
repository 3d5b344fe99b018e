package app.survey.facade

import app.survey.common.SurveyNotifier
import app.surveydata.Survey
import app.surveydata.SurveyLinkRequest
import app.surveydata.SurveyRepository
import app.surveydata.SurveyResult
import io.reactivex.Flowable
import io.reactivex.Single
import surveys.LinkQuery
import surveys.SurveyLink
import surveys.SurveyListRepository
import surveys.SurveyListState
import survey.SurveyResult as SyncResult

/** The surveys the screens read: stored surveys, filled by syncs with the survey server. */
interface SurveyFacadeSource : SurveyRepository

/**
 * Reads surveys for a linked object from the local store and syncs the store with the server.
 * A survey applies to an object when it is linked to that object, or when its link type is "all"
 * and its link parent is the object's type; without an object, the surveys linked to nothing.
 */
class SurveyFacade(
    private val localStore: SurveyListRepository,
    private val remoteSource: survey.SurveyRepository,
    private val notifier: SurveyNotifier,
    private val syncEnabled: Boolean
) : SurveyFacadeSource {

    override fun getSurveyForLink(request: SurveyLinkRequest): Single<SurveyResult> {
        val linked = request.linked
        val queries = if (linked != null) {
            listOf(
                LinkQuery(linked.type, SURVEY_TYPE, owner = linked),
                LinkQuery(ALL, SURVEY_TYPE, linkParent = linked.type)
            )
        } else {
            listOf(LinkQuery(NONE, SURVEY_TYPE))
        }
        return Flowable.fromIterable(queries)
            .concatMap { query -> localStore.getSurveys(query) }
            .ofType(SurveyListState.Loaded::class.java)
            .flatMapIterable { it.surveys }
            .filter { request.surveyId == null || it.id == request.surveyId }
            .distinct { it.id }
            .map { Survey(it.id, it.title, it.surveyItems) }
            .toList()
            .map<SurveyResult> { SurveyResult.Success(it) }
            .onErrorReturn { SurveyResult.Error(it) }
    }

    /**
     * Fetches the surveys changed since the last sync, stores them and their links, and emits
     * the result; nothing when sync is off.
     */
    override fun getRemoteResults(): Flowable<SurveyResult> {
        if (!syncEnabled) return Flowable.empty()
        return remoteSource.fetchSurveys(notifier.surveyVersion)
            .concatMap { result ->
                when (result) {
                    is SyncResult.Success -> saveSynced(result)
                    is SyncResult.Error -> Flowable.just<SurveyResult>(SurveyResult.Error(result.reason))
                }
            }
    }

    private fun saveSynced(result: SyncResult.Success): Flowable<SurveyResult> {
        val surveys = result.surveys.map { remote ->
            surveys.Survey(
                id = remote.id,
                title = remote.name,
                active = remote.isVisible,
                external_id = remote.externalId,
                version = remote.dataVersion,
                type = remote.type,
                link_type = remote.linkType,
                link_parent = remote.linkParent,
                visible = remote.isAgendaItem,
                surveyItems = remote.items
            )
        }
        val links = result.links.map { SurveyLink(it.id, it.surveyId, it.isVisible, it.objectId, it.objectType) }
        return localStore.saveSurveys(links, surveys)
            .ofType(SurveyListState.Loaded::class.java)
            .map<SurveyResult> { saved ->
                notifier.surveyVersion = result.version
                notifier.notifyChanged()
                SurveyResult.Success(saved.surveys.map { Survey(it.id, it.title, it.surveyItems) })
            }
            .onErrorReturn { SurveyResult.Error(it) }
    }

    companion object {
        /** The survey type the survey screens show. */
        const val SURVEY_TYPE = "survey"
        const val ALL = "all"
        /** Link type of surveys that belong to no object. */
        const val NONE = "none"
    }
}
