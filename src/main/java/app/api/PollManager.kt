package app.api

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.R
import app.data.PollQueries
import com.pritelor.core.model.ServiceLocator
import com.pritelor.core.user.UserSession
import events.EventBus
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.util.concurrent.Executors
import java.util.function.Consumer

/**
 * The live polls of sessions with the poll server (the event server; base URL
 * `R.string.account_server_url`), in the background, one call after the other:
 *
 * - `POST /api/polls/responses` (Bearer) `{"pollId", "sessionId", "answers"}` -> 201: the answers kept as not sent
 * - `GET /api/polls?session=` -> 200 `{"polls": [{"id", "question", "options"}]}`: stored in place of the session's polls
 */
class PollManager private constructor() {

    /** The polls of the session were stored anew. */
    class PollsUpdatedEvent(@JvmField val sessionId: String)

    private val background = Executors.newSingleThreadExecutor()
    private val main = Handler(Looper.getMainLooper())
    private val client = OkHttpClient()

    /** Sends the answers not sent yet, then fetches the session's polls; [done] hears whether it all went through. */
    fun fetchPolls(context: Context, sessionId: String, done: Consumer<Boolean>?) {
        val base = context.getString(R.string.account_server_url).trimEnd('/')
        background.execute {
            val ok = try {
                sendResponses(base)
                val url = "$base/api/polls".toHttpUrl().newBuilder().addQueryParameter("session", sessionId).build()
                PollQueries.savePolls(sessionId, client.callJson(Request.Builder().url(url).build()).getJSONArray("polls"))
                main.post { EventBus.post(PollsUpdatedEvent(sessionId)) }
                true
            } catch (e: IOException) {
                false
            } catch (e: JSONException) {
                false
            }
            done?.accept(ok)
        }
    }

    private fun sendResponses(base: String) {
        val token = ServiceLocator.getInstance().get(UserSession::class.java).getToken() ?: return
        val unsent = PollQueries.unsentResponses().use { c ->
            generateSequence { if (c.moveToNext()) Triple(c.getInt(0), c.getString(1), c.getString(2)) else null }.toList()
        }
        for ((pollId, sessionId, answers) in unsent) {
            val body = JSONObject().put("pollId", pollId).put("sessionId", sessionId).put("answers", JSONArray(answers))
            client.callJson(Request.Builder().url("$base/api/polls/responses").header("Authorization", "Bearer $token")
                .post(body.toString().toRequestBody(JSON)).build())
            PollQueries.saveResponse(sessionId, pollId, JSONArray(answers), true)
        }
    }

    companion object {
        private val JSON = "application/json; charset=utf-8".toMediaType()
        private val shared by lazy { PollManager() }

        @JvmStatic
        fun getInstance(): PollManager = shared
    }
}
