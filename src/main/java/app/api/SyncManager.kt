/*
 * Reads the pending feedback rows for one target, posts each to the feedback endpoint and clears
 * the row's pending flag once the server answers with a 2xx status. The walk stops at the first
 * row the server does not take. The rows after it stay pending for a later call.
 */
package app.api

import android.content.ContentValues
import android.content.Context
import app.R
import com.pritelor.core.model.ServiceLocator
import com.pritelor.core.user.UserSession
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import store.FeedbackSender
import store.FeedbackTable
import java.io.IOException
import java.util.concurrent.Executors

/**
 * Sends the feedback kept as pending ([FeedbackSender]) to the event server (base URL
 * `R.string.account_server_url`), in the background, one call after the other:
 * `POST /api/feedback` (Bearer) `{"targetUuid", "type", "text", "value", "anonymous"}` -> 201.
 * What the server did not take stays pending for the next request.
 */
class SyncManager private constructor() {

    /**
     * With a single worker thread, a second call's query runs only after the first call's updates,
     * so rows it already cleared are not read and posted again.
     */
    private val background = Executors.newSingleThreadExecutor()
    private val client = OkHttpClient()

    /** Sends the pending feedback to [targetUuid]. */
    fun requestSync(context: Context, targetUuid: String?) {
        // The URL is built on the caller's thread, so the context is used only there and not
        // inside the background task.
        val url = context.getString(R.string.account_server_url).trimEnd('/') + "/api/feedback"
        background.execute {
            // Without a token nothing is read or sent, and every row stays pending.
            val token = ServiceLocator.getInstance().get(UserSession::class.java).getToken() ?: return@execute
            val db = FeedbackSender.database()
            // The column order picked here (id, type, text, value, anonymous) is what the indexes
            // 0 to 4 below rely on.
            db.rawQuery("SELECT ${FeedbackTable.COL_ID}, ${FeedbackTable.COL_TYPE}, ${FeedbackTable.COL_TEXT}, " +
                "${FeedbackTable.COL_VALUE}, ${FeedbackTable.COL_ANONYMOUS} FROM ${FeedbackTable.tableName} " +
                "WHERE ${FeedbackTable.COL_PENDING} = 1 AND ${FeedbackTable.COL_TARGET} = ?", arrayOf(targetUuid)).use { c ->
                while (c.moveToNext()) {
                    val body = JSONObject().put("targetUuid", targetUuid).put("type", c.getString(1))
                        .put("text", c.getString(2)).put("value", c.getString(3)).put("anonymous", c.getInt(4) == 1)
                    val request = Request.Builder().url(url).header("Authorization", "Bearer $token")
                        .post(body.toString().toRequestBody(JSON)).build()
                    // A network error counts the same as a non-2xx answer: the row was not taken.
                    val taken = try {
                        client.newCall(request).execute().use { it.isSuccessful }
                    } catch (e: IOException) {
                        false
                    }
                    // For example, with rows A, B and C where B gets a 500, A is cleared and the
                    // task ends, so B and C wait for the next call.
                    if (!taken) return@execute
                    db.update(FeedbackTable.tableName, ContentValues().apply { put(FeedbackTable.COL_PENDING, 0) },
                        "${FeedbackTable.COL_ID} = ?", arrayOf(c.getLong(0).toString()))
                }
            }
        }
    }

    companion object {
        private val JSON = "application/json; charset=utf-8".toMediaType()
        private val shared by lazy { SyncManager() }

        @JvmStatic
        fun getInstance(): SyncManager = shared
    }
}
