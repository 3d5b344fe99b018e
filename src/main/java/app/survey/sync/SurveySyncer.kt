/*
 * Builds one Retrofit service over the given OkHttp client and converts between SurveyAnswer and
 * the wire objects in both directions. send maps an answer set through toDto and turns a response
 * carrying an error_code into an error. fetch passes the stored data version, maps each returned
 * set through fromDto and pairs the list with the new version. Each answer value travels as a JSON
 * tree whose shape follows its type tag.
 */
package app.survey.sync

import answer.Answer
import answer.MultiAnswer
import answer.NumberAnswer
import answer.TextAnswer
import app.answer.SurveyAnswer
import app.link.LinkedObject
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import io.reactivex.Completable
import io.reactivex.Single
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Sends the user's survey answers to the survey server and fetches those stored there.
 *
 * Endpoints, relative to the surveys base URL (CONFIG_surveys_base_url):
 * - `POST v1/surveys/answers` with a JSON body
 *   `{"survey_id": "...", "linked_objects": [{"type": "...", "id": "..."}], "is_submitted": true,
 *     "answers": [{"question_id": "...", "type": "text"|"number"|"multi", "value": "..."|1|["..."]}]}`;
 *   the response is `{"msg": "...", "error_code": null}` (an error_code means failure).
 * - `GET v1/surveys/answers/sync?data_version=<version or none>`; the response is
 *   `{"msg": "...", "error_code": null, "data": {"data_version": "...", "answer_sets": [<body as above>]}}`
 *   with the user's answer sets changed since that version.
 */
class SurveySyncer(okHttpClient: OkHttpClient, baseUrl: String) {

    /**
     * Built once per syncer and shared by both calls; Retrofit rejects a base URL whose path does
     * not end in '/', so such a value fails here, at construction.
     */
    private val service: AnswersService = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(AnswersService::class.java)

    /** Sends one answer set. */
    fun send(answer: SurveyAnswer): Completable =
        service.sendAnswers(toDto(answer)).flatMapCompletable { response ->
            if (response.errorCode != null) Completable.error(IllegalStateException(response.message))
            else Completable.complete()
        }

    /** The answer sets changed on the server since [dataVersion], with the new version. */
    fun fetch(dataVersion: String?): Single<Pair<String?, List<SurveyAnswer>>> =
        service.syncAnswers(dataVersion?.takeIf { it.isNotEmpty() }).map { response ->
            val data = response.data
            // An error_code fails the Single even when data is present, and a missing data object
            // fails it too; msg becomes the exception message when present.
            if (response.errorCode != null || data == null) {
                throw IllegalStateException(response.message ?: "No data in answer sync response")
            }
            // A missing answer_sets list counts as no changes, and the version may be null if the
            // server sends none.
            data.dataVersion to data.answerSets.orEmpty().map { fromDto(it) }
        }

    /**
     * gson.toJsonTree turns a String value into a JSON string, an Int into a number and a list of
     * strings into an array, matching the tag typeOf gives.
     */
    private fun toDto(answer: SurveyAnswer) = AnswerSetDto(
        answer.surveyId,
        answer.linked.map { LinkedObjectDto(it.type, it.id) },
        answer.isSubmitted,
        answer.answers.map { AnswerDto(it.questionId, typeOf(it), gson.toJsonTree(it.value)) }
    )

    private fun fromDto(dto: AnswerSetDto) = SurveyAnswer(
        dto.surveyId,
        dto.linkedObjects.orEmpty().map { LinkedObject(it.type, it.id) },
        dto.isSubmitted,
        dto.answers.orEmpty().mapNotNull { toAnswer(it) }
    )

    /**
     * With no else branch the compiler needs these three cases to cover every Answer, so another
     * Answer subtype needs a tag here and a branch in toAnswer.
     */
    private fun typeOf(answer: Answer<*>): String = when (answer) {
        is TextAnswer -> "text"
        is NumberAnswer -> "number"
        is MultiAnswer -> "multi"
    }

    private fun toAnswer(dto: AnswerDto): Answer<*>? {
        // An answer with a missing or JSON-null value, or with an unknown tag, is dropped while
        // the rest of the set is kept; a value of the wrong shape, such as an object under
        // "number", throws from asInt or asJsonArray and fails the whole fetch.
        val value = dto.value?.takeIf { !it.isJsonNull } ?: return null
        return when (dto.type) {
            "text" -> TextAnswer(dto.questionId, value.asString)
            "number" -> NumberAnswer(dto.questionId, value.asInt)
            "multi" -> MultiAnswer(dto.questionId, value.asJsonArray.map { it.asString })
            else -> null
        }
    }

    private interface AnswersService {
        @POST("v1/surveys/answers")
        fun sendAnswers(@Body body: AnswerSetDto): Single<AnswerResponse>

        /**
         * Retrofit leaves a null query value out of the URL, and fetch passes null for both a
         * missing and an empty stored version.
         */
        @GET("v1/surveys/answers/sync")
        fun syncAnswers(@Query("data_version") dataVersion: String?): Single<AnswerResponse>
    }

    private data class LinkedObjectDto(
        @SerializedName("type") val type: String,
        @SerializedName("id") val id: String
    )

    /**
     * value stays a raw JsonElement so one field can carry a string, a number or an array.
     */
    private data class AnswerDto(
        @SerializedName("question_id") val questionId: String,
        @SerializedName("type") val type: String,
        @SerializedName("value") val value: JsonElement?
    )

    /**
     * Gson fills these fields by reflection regardless of Kotlin nullability, so the lists are
     * nullable and fromDto replaces a missing one with an empty list.
     */
    private data class AnswerSetDto(
        @SerializedName("survey_id") val surveyId: String,
        @SerializedName("linked_objects") val linkedObjects: List<LinkedObjectDto>?,
        @SerializedName("is_submitted") val isSubmitted: Boolean,
        @SerializedName("answers") val answers: List<AnswerDto>?
    )

    private data class AnswerData(
        @SerializedName("data_version") val dataVersion: String?,
        @SerializedName("answer_sets") val answerSets: List<AnswerSetDto>?
    )

    private data class AnswerResponse(
        @SerializedName("msg") val message: String?,
        @SerializedName("error_code") val errorCode: String?,
        @SerializedName("data") val data: AnswerData?
    )

    companion object {
        /**
         * One Gson shared by every syncer for toJsonTree; the converter factory uses its own
         * instance.
         */
        private val gson = com.google.gson.Gson()
    }
}
