/*
 * Each fetch captures a generation number and publishes only if no later startSync or stopSync has
 * changed it, so a stale response never replaces newer items. Fetches share one background thread
 * and one main-thread handler across all instances, and items are replaced only on the main
 * thread.
 */
package app.feed

import android.os.Handler
import android.os.Looper
import api.ApiConfig
import app.api.callJson
import app.listeners.DataListener
import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.model.ServiceLocator
import com.pritelor.core.user.UserSession
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.util.concurrent.Executors

/**
 * The attendee stream of the open event, from the event server:
 * `GET /api/events/{code}/stream?context_id=` (Bearer) -> `{"posts": [{"id", "author", "text", "picture"}]}`.
 * [startSync] fetches the posts in the background; [listener] hears on the main thread once they are in,
 * unless [stopSync] came first.
 */
class AttendeeStreamManager(private val listener: DataListener) {

    private var contextId: String? = null
    private var items: List<JSONObject> = emptyList()
    /**
     * Generation counter: startSync sets it to 1, then stopSync sets it to 2, so that fetch sees 2
     * ≠ 1 and drops its posts.
     */
    private var sync = 0

    fun setContextId(contextId: String?) {
        this.contextId = contextId
    }

    fun getItems(): List<JSONObject> = items

    fun isEmpty(): Boolean = items.isEmpty()

    fun startSync() {
        val started = ++sync
        background.execute {
            // With no session token or no event code the fetch ends quietly and the listener is
            // not called.
            val token = UserSession.getCurrent()?.getToken() ?: return@execute
            val eventCode = ServiceLocator.getInstance().get(AppInfoProvider::class.java).createAppInfo().eventCode ?: return@execute
            val url = "${ApiConfig.getBaseUrl()}/api/events/$eventCode/stream".toHttpUrl().newBuilder()
                .apply { contextId?.let { addQueryParameter("context_id", it) } }.build()
            val posts = try {
                client.callJson(Request.Builder().url(url).header("Authorization", "Bearer $token").build()).getJSONArray("posts")
            } catch (e: IOException) {
                return@execute
            } catch (e: JSONException) {
                return@execute
            }
            val loaded = (0 until posts.length()).map { posts.getJSONObject(it) }
            main.post {
                if (started == sync) {
                    items = loaded
                    listener.onDataLoaded()
                }
            }
        }
    }

    fun stopSync() {
        sync++
    }

    private companion object {
        /**
         * A single thread, so fetches run one at a time in submission order.
         */
        val background = Executors.newSingleThreadExecutor()
        val main = Handler(Looper.getMainLooper())
        val client = OkHttpClient()
    }
}
