package survey

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import surveymodel.SurveyItemTransformer

/**
 * Fetches the surveys from the survey server (base URL: CONFIG_surveys_base_url, default
 * R.string.surveys_base_url).
 *
 * Endpoint: `GET v1/surveys/sync?data_version=<version of the last sync; left out on the first>`
 * (header `Content-Type: application/json; charset=utf-8`). Response ([SurveysSyncResponse]):
 * `{"msg": "...", "error_code": null, "data": {"data_version": "...", "surveys": [{"id", "name",
 * "type": "survey", "external_id", "is_deleted", "is_visible", "link_type": "<object type>" | "all",
 * "link_parent": "<object type, for link_type all>", "items": [{"id", "text", "type": "question" |
 * "element", "question_type": "text" | "single_select" | "multi_select" | "true_false" | "rating",
 * "is_required", "is_deleted", "external_id", "options": [{"id", "text", "value"}],
 * "parameters": {"min_value", "max_value", "min_text", "max_text", "default_value", "increment"}}],
 * "links": [{"id", "object_id", "object_type", "is_deleted"}]}]}}`.
 * The survey screen shows surveys of type "survey" linked to the object, or with link_type "all"
 * and link_parent the object's type.
 */
class SurveyRemoteDataSource(
    private val surveyItemTransformer: SurveyItemTransformer,
    okHttpClient: OkHttpClient,
    baseUrl: String
) : SurveyRepository {

    /**
     * The client is built once per data source and reused for each fetch.
     */
    private val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()

    override fun fetchSurveys(surveyDataVersion: String?): Flowable<SurveyResult> {

        // an empty version is sent as no version
        val dataVersion = surveyDataVersion?.takeIf { it.isNotEmpty() }

        return retrofit.create(SurveysService::class.java)
            .syncSurveys(dataVersion)
            .flatMap { response -> toSurveyResult(response) }
            .onErrorReturn { e -> toErrorResult(e) }
    }

    private fun toSurveyResult(response: SurveysSyncResponse): Flowable<SurveyResult> {
        // A response without data becomes an Error result instead of a thrown exception.
        val data = response.data
            ?: return invalidResult("No data in survey sync response")
        val version = data.dataVersion
        val responseSurveys = data.surveys
        return Flowable.create(
            {
                // Every survey gets the response-level version, not a version of its own.
                val surveys = responseSurveys.map { it.toSurvey(version, surveyItemTransformer) }
                // Each link takes the id of the survey it is nested under.
                val links = responseSurveys.flatMap { it.links.map { link -> link.toSurveyLink(it.id) } }
                it.onNext(SurveyResult.Success(version, links, surveys))
                it.onComplete()
            }, BackpressureStrategy.BUFFER
        )
    }

    private fun toErrorResult(e: Throwable): SurveyResult =
        SurveyResult.Error(e)

    private fun invalidResult(reason: String?): Flowable<SurveyResult> =
            Flowable.just(SurveyResult.Error(IllegalArgumentException(reason)))
}
