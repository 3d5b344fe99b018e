package surveymodel

import question.SurveyElement

/** A survey as the sync endpoint sends it, with its kept items. */
data class Survey(
    val id: String,
    val name: String,
    val isVisible: Boolean,
    val externalId: String?,
    val dataVersion: String?,
    val type: String,
    val linkType: String,
    val linkParent: String?,
    val isAgendaItem: Boolean,
    val items: List<SurveyElement>
)

/** A survey item as the sync endpoint sends it; options and parameters as JSON text. */
data class RawSurveyItem(
    val id: String,
    val text: String,
    val type: String,
    val questionType: String?,
    val isVisible: Boolean,
    val index: Int,
    val externalId: String?,
    val surveyId: String,
    val serializedOptions: String,
    val serializedParameters: String
)

data class SurveyLink(
    val id: String,
    val surveyId: String,
    val isVisible: Boolean,
    val objectId: String,
    val objectType: String
)

/** Turns a synced item into a survey element; null drops it. */
interface SurveyItemTransformer {
    fun transform(raw: RawSurveyItem): SurveyElement?
}
