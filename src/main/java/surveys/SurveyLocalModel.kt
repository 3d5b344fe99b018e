package surveys

import app.link.LinkedObject
import io.reactivex.Flowable
import question.SurveyElement

/** An element of a stored survey (a question or a text element). */
typealias SurveyItem = SurveyElement

/** A survey as stored in the survey table, with its items in order. */
data class Survey(
    val id: String,
    val title: String,
    val active: Boolean,
    val external_id: String?,
    val version: String?,
    val type: String,
    val link_type: String,
    val link_parent: String?,
    val visible: Boolean,
    val surveyItems: List<SurveyItem>
)

/** A survey item row as stored in the survey item table. */
data class RawSurveyItem(
    val id: String,
    val title: String?,
    val type: String?,
    val description: String?,
    val required: Boolean,
    val position: Int,
    val parent_id: String?,
    val survey_id: String,
    val field: String?,
    val hint: String?
)

/** A link of a survey to an owner object (null owner: the survey is linked to no object). */
data class SurveyLink(
    val id: String,
    val surveyId: String,
    val active: Boolean,
    val ownerId: String?,
    val ownerType: String?
)

/** Which stored surveys to read: link type ("all" or an object type), survey type, parent, owner. */
data class LinkQuery(
    val linkType: String,
    val type: String,
    val linkParent: String? = null,
    val owner: LinkedObject? = null
)

sealed class SurveyListState {
    data class Loaded(val surveys: List<Survey>) : SurveyListState()
}

/** Turns survey items into survey item rows and back. */
interface SurveyItemTransformer {
    fun fromRaw(raw: RawSurveyItem): SurveyItem?
    fun toRaw(index: Int, surveyId: String, item: SurveyItem): RawSurveyItem
}

/** The stored surveys and their links. */
interface SurveyListRepository {
    fun saveSurveys(links: List<SurveyLink>, surveys: List<Survey>): Flowable<SurveyListState>
    fun getSurveys(surveyLink: LinkQuery): Flowable<SurveyListState>
}
