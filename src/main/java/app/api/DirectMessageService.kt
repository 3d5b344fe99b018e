package app.api

import android.content.ContentValues
import android.content.Context
import android.os.Handler
import android.os.Looper
import app.R
import com.pritelor.core.model.ServiceLocator
import com.pritelor.core.user.UserSession
import data.ContactTable
import data.MessageQueries
import data.MessageTable
import events.EventBus
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * The user's direct messages with the message server (the event server; base URL from
 * `R.string.account_server_url`), kept in the per-user database ([MessageQueries]). Every call
 * runs in the background, one after the other; the events are posted on the main thread.
 *
 * - `GET /api/messages` (Bearer) -> 200 `{"contacts": [{"id", "name"}], "messages": [{"id", "contactId",
 *   "text", "outgoing", "sentAt", "read"}]}`
 * - `POST /api/messages` (Bearer) `{"contactId", "text"}` -> 200 `{"message"}`
 * - `POST /api/messages/read` (Bearer) `{"contactId"}` -> 204: the contact's messages to the user are read
 * - `POST /api/messages/delete` (Bearer) `{"contactId"}` -> 204: the conversation's messages are deleted
 */
class DirectMessageService private constructor() {

    /** Messages came in; [ids] are the contacts whose conversations have new ones. */
    class NewMessagesEvent(@JvmField val ids: Collection<Int>)

    /** A message kept as pending was taken by the server. */
    class PendingMessageSentEvent

    private val background = Executors.newSingleThreadExecutor()
    private val main = Handler(Looper.getMainLooper())
    private val client = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()

    /** Sends the pending messages, then fetches the conversations and stores them; then runs [done], if given. */
    @JvmOverloads
    fun sync(context: Context, done: Runnable? = null) {
        background.execute {
            val token = token() ?: return@execute
            try {
                sendPendingNow(context, token)
                val body = client.callJson(request(context, "/api/messages", token).get().build())
                val newIds = store(body)
                if (newIds.isNotEmpty()) {
                    post(NewMessagesEvent(newIds))
                    post(DirectMessageInbox.NewMessageEvent())
                }
            } catch (e: IOException) {
                // offline or refused: the next sync tries again
            } catch (e: JSONException) {
                // an unreadable answer: the next sync tries again
            }
            done?.run()
        }
    }

    /** Deletes the conversation with the contact on the server (the caller deleted it here). */
    fun delete(context: Context, contactId: Int) {
        background.execute {
            val token = token() ?: return@execute
            try {
                client.callJson(request(context, "/api/messages/delete", token)
                    .post(JSONObject().put("contactId", contactId).toString().toRequestBody(JSON)).build())
            } catch (e: IOException) {
                // kept on the server; it comes back with the next sync
            }
        }
    }

    /** Sends the messages kept as pending. */
    fun sendPending(context: Context) {
        background.execute {
            val token = token() ?: return@execute
            try {
                sendPendingNow(context, token)
            } catch (e: IOException) {
                // stays pending for the next sync
            }
        }
    }

    /** Marks the contact's messages to the user read, here and on the server. */
    fun markAsRead(context: Context, contactId: Int) {
        background.execute {
            val changed = MessageQueries.database().update(MessageTable.tableName,
                ContentValues().apply { put(MessageTable.COL_READ, 1) },
                "${MessageTable.COL_CONTACT_ID} = ? AND ${MessageTable.COL_OUTGOING} = 0 AND ${MessageTable.COL_READ} = 0",
                arrayOf(contactId.toString()))
            if (changed > 0) post(DirectMessageInbox.ThreadReadEvent())
            val token = token() ?: return@execute
            if (changed == 0) return@execute
            try {
                client.callJson(request(context, "/api/messages/read", token)
                    .post(JSONObject().put("contactId", contactId).toString().toRequestBody(JSON)).build())
            } catch (e: IOException) {
                // read here; the server hears it with the next change
            }
        }
    }

    private fun sendPendingNow(context: Context, token: String) {
        val db = MessageQueries.database()
        val pending = db.rawQuery("SELECT ${MessageTable.COL_ID}, ${MessageTable.COL_CONTACT_ID}, ${MessageTable.COL_TEXT} " +
            "FROM ${MessageTable.tableName} WHERE ${MessageTable.COL_PENDING} = 1 ORDER BY ${MessageTable.COL_ID}", null)
            .use { c -> generateSequence { if (c.moveToNext()) Triple(c.getLong(0), c.getInt(1), c.getString(2)) else null }.toList() }
        for ((localId, contactId, text) in pending) {
            val sent = client.callJson(request(context, "/api/messages", token)
                .post(JSONObject().put("contactId", contactId).put("text", text).toString().toRequestBody(JSON)).build())
                .getJSONObject("message")
            db.beginTransaction()
            try {
                db.delete(MessageTable.tableName, "${MessageTable.COL_ID} = ?", arrayOf(localId.toString()))
                db.replace(MessageTable.tableName, null, values(sent))
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }
            post(PendingMessageSentEvent())
        }
    }

    /** Stores the server's contacts and messages; returns the contacts with messages new here. */
    private fun store(body: JSONObject): Set<Int> {
        val db = MessageQueries.database()
        val known = db.rawQuery("SELECT ${MessageTable.COL_SERVER_ID} FROM ${MessageTable.tableName} " +
            "WHERE ${MessageTable.COL_SERVER_ID} IS NOT NULL", null)
            .use { c -> generateSequence { if (c.moveToNext()) c.getLong(0) else null }.toSet() }
        val newIds = LinkedHashSet<Int>()
        db.beginTransaction()
        try {
            val contacts = body.optJSONArray("contacts")
            for (i in 0 until (contacts?.length() ?: 0)) {
                val contact = contacts!!.getJSONObject(i)
                db.replace(ContactTable.tableName, null, ContentValues().apply {
                    put(ContactTable.COL_ID, contact.getInt("id"))
                    put(ContactTable.COL_NAME, contact.getString("name"))
                })
            }
            val messages = body.optJSONArray("messages")
            for (i in 0 until (messages?.length() ?: 0)) {
                val message = messages!!.getJSONObject(i)
                db.replace(MessageTable.tableName, null, values(message))
                if (message.getLong("id") !in known) newIds.add(message.getInt("contactId"))
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
        return newIds
    }

    private fun values(message: JSONObject) = ContentValues().apply {
        put(MessageTable.COL_SERVER_ID, message.getLong("id"))
        put(MessageTable.COL_CONTACT_ID, message.getInt("contactId"))
        put(MessageTable.COL_TEXT, message.getString("text"))
        put(MessageTable.COL_OUTGOING, if (message.getBoolean("outgoing")) 1 else 0)
        put(MessageTable.COL_SENT_AT, message.getLong("sentAt"))
        put(MessageTable.COL_READ, if (message.optBoolean("read")) 1 else 0)
        put(MessageTable.COL_PENDING, 0)
    }

    private fun token(): String? = ServiceLocator.getInstance().get(UserSession::class.java).getToken()

    private fun post(event: Any) {
        main.post { EventBus.post(event) }
    }

    private fun request(context: Context, path: String, token: String): Request.Builder =
        Request.Builder().url(context.getString(R.string.account_server_url).trimEnd('/') + path)
            .header("Authorization", "Bearer $token")

    companion object {
        private val JSON = "application/json; charset=utf-8".toMediaType()
        private val shared by lazy { DirectMessageService() }

        @JvmStatic
        fun getInstance(): DirectMessageService = shared
    }
}

/** Runs the request: its JSON reply (an empty object for an empty body), or an IOException for an HTTP error. */
internal fun OkHttpClient.callJson(request: Request): JSONObject {
    newCall(request).execute().use { response ->
        if (!response.isSuccessful) throw IOException("${request.method} ${request.url.encodedPath}: HTTP ${response.code}")
        val text = response.body?.string().orEmpty()
        return if (text.isBlank()) JSONObject() else JSONObject(text)
    }
}
