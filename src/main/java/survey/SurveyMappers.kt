/*
 * Converts the Gson-parsed survey sync payload into surveymodel types. A survey becomes a Survey
 * whose items pass through the given SurveyItemTransformer, and a link becomes a SurveyLink tagged
 * with its parent survey id. SurveyRemoteDataSource applies these to every survey in a response.
 */
package survey

import com.google.gson.Gson
import survey.SurveysSyncResponse.SyncData.SyncSurvey
import survey.SurveysSyncResponse.SyncData.SyncSurvey.SyncSurveyItem
import survey.SurveysSyncResponse.SyncData.SyncSurvey.SyncSurveyLink
import surveymodel.RawSurveyItem
import surveymodel.Survey
import surveymodel.SurveyItemTransformer
import surveymodel.SurveyLink

/**
 * One shared Gson instance, used only to write item options and parameters back out as JSON
 * strings.
 */
private val gson = Gson()

internal fun SyncSurveyLink.toSurveyLink(surveyId: String): SurveyLink =
    SurveyLink(
        id = this.id,
        surveyId = surveyId,
        isVisible = !this.isDeleted,
        objectId = this.objectId,
        objectType = this.objectType
    )

/**
 * Deleted surveys are kept with isVisible false, and the server's is_visible flag becomes
 * isAgendaItem. Item indexes are set before the transformer filters, so dropping the middle one of
 * three items leaves indexes 0 and 2.
 */
internal fun SyncSurvey.toSurvey(dataVersion: String?, surveyItemTransformer: SurveyItemTransformer): Survey {
    val surveyId = this.id
    return Survey(
        id = surveyId,
        name = this.name,
        isVisible = !this.isDeleted,
        externalId = this.externalId,
        dataVersion = dataVersion,
        type = this.type,
        linkType = this.linkType,
        linkParent = this.linkParent,
        isAgendaItem = this.isVisible,
        items = this.items
            .mapIndexed { index, item -> item.toSurveyItem(index, surveyId) }
            .mapNotNull { rawItem -> surveyItemTransformer.transform(rawItem) }
    )
}

internal fun SyncSurveyItem.toSurveyItem(index: Int, surveyId: String): RawSurveyItem =
    RawSurveyItem(
        id = this.id,
        text = this.text,
        type = this.type,
        questionType = this.questionType,
        isVisible = !this.isDeleted,
        index = index,
        externalId = this.externalId,
        surveyId = surveyId,
        serializedOptions = gson.toJson(this.options),
        serializedParameters = gson.toJson(this.parameters)
    )
