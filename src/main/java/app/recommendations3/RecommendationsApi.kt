/*
 * Fetches recommendations for the signed-in user from the event server and reports them through a
 * RecommendationCallback. supports() limits requests to known object types. fetchRecommendations()
 * reads the event code and token, builds one GET whose query holds the types and the configured
 * match criteria, and enqueues it. The reply is read on an OkHttp worker thread, checked for
 * success and passed to parse(), which subclasses may override.
 */
package app.recommendations3

import api.ApiConfig
import app.recommendations2.RecommendationsConfig
import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.model.ServiceLocator
import com.pritelor.core.user.UserSession
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import recommendations.RecommendationObjectType

/**
 * The "eventbase" recommendations source: the event server's recommendations for the signed-in
 * user (base URL `ApiConfig.getBaseUrl()`, Bearer token of the [UserSession]).
 *
 * - `GET /api/events/{eventCode}/recommendations?type={type}&subtype={subtype}&criteria={c1,c2}`
 *   (one `type`/`subtype` pair per requested object type, `subtype` left out when it is null;
 *   `criteria` from `CONFIG_match_criteria`) -> 200
 *   `{"recommendations": [{"objectId": string, "objectType": string, "objectSubtype": string|null,
 *   "recommendationType": string, "phrase": string|null, "serials": [string]|null}]}`;
 *   any other status is an error (its text goes to `onError`).
 */
open class RecommendationsApi(
    private val config: RecommendationsConfig,
    private val client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()
) : RecommendationApi<Recommendation> {

    /** The event server recommends sessions ("e") and attendees ("a"). */
    override fun supports(types: List<RecommendationObjectType>): Boolean =
        types.isNotEmpty() && types.all { it.type in SUPPORTED_TYPES }

    /**
     * Returns at once. Only a missing event or token is reported on the caller's thread; every
     * other outcome comes later on an OkHttp worker thread.
     */
    override fun fetchRecommendations(
        types: List<RecommendationObjectType>,
        callback: RecommendationApi.RecommendationCallback
    ) {
        val eventCode = ServiceLocator.getInstance().get(AppInfoProvider::class.java)
            .createAppInfo().eventCode
        val token = UserSession.getCurrent()?.getToken()
        // Without this check, an empty code would drop the path segment and a null token would be
        // sent as "Bearer null".
        if (eventCode.isNullOrEmpty() || token == null) {
            callback.onError("No event or no signed-in user")
            return
        }
        val url = "${ApiConfig.getBaseUrl()}/api/events/$eventCode/recommendations".toHttpUrl()
            .newBuilder().apply {
                // Each type adds repeated parameters in list order, so [("e", null), ("a", "x")]
                // gives type=e&type=a&subtype=x.
                types.forEach { type ->
                    addQueryParameter("type", type.type)
                    type.subtype?.let { addQueryParameter("subtype", it) }
                }
                // An empty criteria list still sends criteria with an empty value.
                addQueryParameter("criteria", config.matchCriteria.joinToString(","))
            }.build()
        val request = Request.Builder().url(url).header("Authorization", "Bearer $token").get().build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                callback.onError(e.message)
            }

            override fun onResponse(call: Call, response: Response) {
                response.use {
                    // The body is read before the status check so that an error reply's text can
                    // go into the onError message.
                    val text = try {
                        it.body?.string().orEmpty()
                    } catch (e: IOException) {
                        callback.onError(e.message)
                        return
                    }
                    if (!it.isSuccessful) {
                        callback.onError("HTTP ${it.code}: $text")
                        return
                    }
                    try {
                        // A missing recommendations array yields an empty list. A body that isn't
                        // a JSON object, or an item missing a required field, reaches onError
                        // instead.
                        callback.onSuccess(parse(JSONObject(text).optJSONArray("recommendations") ?: JSONArray()))
                    } catch (e: JSONException) {
                        callback.onError(e.message)
                    }
                }
            }
        })
    }

    /**
     * Entries that aren't JSON objects are skipped.
     */
    protected open fun parse(items: JSONArray): List<Recommendation> =
        (0 until items.length()).mapNotNull { items.optJSONObject(it) }.map { item ->
            val type = item.getString("objectType")
            // objectId, objectType and recommendationType are required. objectSubtype and phrase
            // become null when absent, JSON null or empty, and serials stays null when absent or
            // not an array.
            DefaultApiRecommendation(
                objectId = item.getString("objectId"),
                objectType = RecommendationObjectType(
                    type,
                    if (item.isNull("objectSubtype")) null else item.optString("objectSubtype").ifEmpty { null }
                ),
                recommendationType = item.getString("recommendationType"),
                recommendationPhrase = if (item.isNull("phrase")) null else item.optString("phrase").ifEmpty { null },
                recommendationSerials = item.optJSONArray("serials")?.let { serials ->
                    (0 until serials.length()).map { serials.getString(it) }
                }
            )
        }

    private companion object {
        /**
         * An empty type list or any code outside this set makes supports() false.
         */
        val SUPPORTED_TYPES = setOf("e", "a")
    }
}
