package remote

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import java.io.IOException

/**
 * Fetches the event's session statuses:
 *
 *     GET {url}
 *     response: [{"id": "<session id>", "status": "<status>"}, ...]
 */
class SessionStatusService(private val client: OkHttpClient, private val url: String) {

    /** Throws IOException when the server can't be reached or answers with an error. */
    suspend fun fetchStatuses(): List<SessionStatusRecord> = withContext(Dispatchers.IO) {
        val request = Request.Builder().url(url).get().build()
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code} for $url")
            val array = JSONArray(response.body?.string() ?: "[]")
            (0 until array.length()).map { i ->
                val item = array.getJSONObject(i)
                SessionStatusRecord(item.getString("id"), item.getString("status"))
            }
        }
    }
}
