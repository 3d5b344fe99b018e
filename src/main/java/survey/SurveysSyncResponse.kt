/*
 * Gson shape of the survey sync response, nested as response, data, surveys, then items and links
 * per survey, which SurveyMappers turns into model objects. Gson fills these classes by
 * reflection, so a key missing from the JSON can leave even a non-null Kotlin property null.
 */
package survey

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class SurveysSyncResponse(
        @SerializedName("msg") val message: String,
        @SerializedName("data") val data: SyncData?,
        @SerializedName("error_code") val errorCode: String?
) {
    data class SyncData(
            @SerializedName("data_version") val dataVersion: String?,
            @SerializedName("surveys") val surveys: List<SyncSurvey>
    ) {
        data class SyncSurvey(
                @SerializedName("id") val id: String,
                @SerializedName("name") val name: String,
                @SerializedName("type") val type: String,
                @SerializedName("external_id") val externalId: String?,
                @SerializedName("is_deleted") val isDeleted: Boolean,
                @SerializedName("is_visible") val isVisible: Boolean,
                @SerializedName("link_type") val linkType: String,
                @SerializedName("link_parent") val linkParent: String?,
                @SerializedName("items") val items: List<SyncSurveyItem>,
                @SerializedName("links") val links: List<SyncSurveyLink>
        ) {
            data class SyncSurveyItem(
                    @SerializedName("id") val id: String,
                    @SerializedName("text") val text: String,
                    @SerializedName("type") val type: String,
                    @SerializedName("question_type") val questionType: String?,
                    @SerializedName("is_required") val isRequired: Boolean,
                    @SerializedName("is_deleted") val isDeleted: Boolean,
                    @SerializedName("external_id") val externalId: String?,
                    @SerializedName("options") val options: JsonArray?,
                    @SerializedName("parameters") val parameters: JsonObject?
            )

            data class SyncSurveyLink(
                    @SerializedName("id") val id: String,
                    @SerializedName("object_id") val objectId: String,
                    @SerializedName("object_type") val objectType: String,
                    @SerializedName("is_deleted") val isDeleted: Boolean
            )
        }
    }
}
