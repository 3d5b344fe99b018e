package com.pritelor.library.feature.today.data

import android.content.Context
import app.network.interceptors.ApiClient
import app.today.TodayConfig
import com.pritelor.core.model.AppInfoProvider
import com.pritelor.library.feature.today.domain.DayPart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import org.json.JSONObject

/**
 * Header pictures from the Today service: `GET <base URL>/today/images` answers a JSON object of
 * picture URLs by part of the day (`morning`, `afternoon`, `evening`). The answer is kept in
 * private preferences and fetched again once it is older than the configured refresh interval;
 * when the service can't be reached, the kept answer (if any) is used.
 */
class DefaultTodayImageStore(
    context: Context,
    private val config: TodayConfig,
    private val appInfoProvider: AppInfoProvider
) : TodayImageStore {

    private val prefs = context.applicationContext.getSharedPreferences("today_images", Context.MODE_PRIVATE)
    private val client by lazy { ApiClient.Builder().withAppInfo(appInfoProvider).build() }

    override suspend fun getImageUrl(dayPart: DayPart): String? {
        val images = withContext(Dispatchers.IO) { images() } ?: return null
        return images.optString(dayPart.key).takeIf { it.isNotEmpty() }
    }

    private fun images(): JSONObject? {
        val (interval, unit) = config.getRefreshInterval()
        val fetchedAt = prefs.getLong(KEY_FETCHED_AT, 0L)
        val kept = prefs.getString(KEY_IMAGES, null)?.let { runCatching { JSONObject(it) }.getOrNull() }
        if (kept != null && System.currentTimeMillis() - fetchedAt < unit.toMillis(interval.toLong())) {
            return kept
        }
        return runCatching { fetch() }.getOrNull() ?: kept
    }

    private fun fetch(): JSONObject? {
        val url = config.getBaseUrl().newBuilder().addPathSegments("today/images").build()
        client.newCall(Request.Builder().url(url).get().build()).execute().use { response ->
            if (!response.isSuccessful) return null
            val body = response.body?.string() ?: return null
            val images = JSONObject(body)
            prefs.edit()
                .putString(KEY_IMAGES, body)
                .putLong(KEY_FETCHED_AT, System.currentTimeMillis())
                .apply()
            return images
        }
    }

    private companion object {
        const val KEY_IMAGES = "images"
        const val KEY_FETCHED_AT = "fetched_at"
    }
}
