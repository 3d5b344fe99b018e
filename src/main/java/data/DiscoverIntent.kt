package data

import api.ApiConfig
import com.pritelor.core.model.AppInfoProvider
import event.ClusterGuide
import event.Event
import event.optStringOrNull
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import java.io.IOException

/**
 * Client of the event catalogue on the event server (base URL from ApiConfig):
 *
 *     GET {base}/events?appCode={appCode}[&clusterGroup={group}]
 *       200: {"clusterGroup": "..." | null, "events": [EVENT, ...]}
 *     GET {base}/events/{eventCode}
 *       200: EVENT;  404: no such event
 *
 * EVENT = {"id": "...", "eventCode": "...", "name": "...", "active": true, "loginRequired": false,
 *          "startDate": "yyyy-MM-dd" | null, "endDate": "yyyy-MM-dd" | null, "supportEmail": "..." | null}
 */
class DiscoverIntent(private val appInfoProvider: AppInfoProvider) {

    private val client by lazy { OkHttpClient() }

    @Throws(IOException::class)
    fun fetchCatalogue(): ClusterGuide {
        val appInfo = appInfoProvider.createAppInfo()
        val url = (ApiConfig.getBaseUrl() + "/events").toHttpUrl().newBuilder()
            .apply { appInfo.appCode?.let { addQueryParameter("appCode", it) } }
            .apply { appInfo.clusterGroup?.let { addQueryParameter("clusterGroup", it) } }
            .build()
        client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("Catalogue request failed: HTTP ${response.code}")
            return parseCatalogue(JSONObject(response.body?.string() ?: "{}"))
        }
    }

    /** The event, or null when the server doesn't know it. */
    @Throws(IOException::class)
    fun fetchEvent(eventCode: String): Event? {
        val url = (ApiConfig.getBaseUrl() + "/events").toHttpUrl().newBuilder().addPathSegment(eventCode).build()
        client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (response.code == 404) return null
            if (!response.isSuccessful) throw IOException("Event request failed: HTTP ${response.code}")
            return Event.fromJson(JSONObject(response.body?.string() ?: "{}"))
        }
    }

    companion object {
        @JvmStatic
        fun parseCatalogue(json: JSONObject): ClusterGuide {
            val array = json.optJSONArray("events")
            val events = (0 until (array?.length() ?: 0)).map { Event.fromJson(array!!.getJSONObject(it)) }
            return if (events.isEmpty()) ClusterGuide.Empty
            else ClusterGuide.Guide(json.optStringOrNull("clusterGroup"), events)
        }
    }
}
