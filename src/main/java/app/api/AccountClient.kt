package app.api

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Calls of the account server (the event server; base URL from `R.string.account_server_url`).
 * Every call is blocking and JSON in, JSON out; an account is
 * `{"id": long, "uuid": string, "name": string, "attendee": bool, "attendeeId": long|null,
 * "optedIn": bool, "optInRequired": bool, "blocked": bool, "profileHidden": bool,
 * "tags": [string], "attendeeListSynced": bool, "searchAttendees": bool, "attendeeAccess": bool}`.
 *
 * - `POST /api/login` `{"username", "password"}` -> 200 `{"token", "refreshToken", "account"}`,
 *   401 for wrong credentials
 * - `POST /api/login/token` `{"token", "refresh"}` (magic link) -> 200 as `/api/login`, 401
 * - `GET /api/account` (Bearer token) -> 200 `{"account"}`, 401 when the token is no longer valid
 * - `PUT /api/account/opt-in` (Bearer) `{"optedIn": bool}` -> 200 `{"account"}`
 * - `PUT /api/account/opt-ins` (Bearer) `{"directMessages": bool}` and/or `{"email": bool}` -> 200 `{"account"}`
 *   (the account then has `directMessagesOptIn`, `emailOptIn`)
 * - `POST /api/account/attendees/sync` (Bearer) -> 200 `{"account"}`
 * - `PUT /api/account/tags` (Bearer) `{"tags": [string]}` -> 200 `{"account"}`
 * - `POST /api/contact_requests` (Bearer) `{"serverId", "table", "message"}` -> 201 `{"request"}`
 * - `POST /api/logout` (Bearer) -> 204
 */
open class AccountClient(
    private val baseUrl: String,
    private val client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()
) {

    /** A login: its tokens and the account. */
    class Session(val token: String, val refreshToken: String?, val account: JSONObject)

    /** The server refused the credentials or the token. */
    class UnauthorizedException : IOException("Unauthorized")

    open fun login(username: String, password: String): Session =
        session(post("/api/login", null, JSONObject().put("username", username).put("password", password)))

    open fun loginWithToken(token: String, refresh: String): Session =
        session(post("/api/login/token", null, JSONObject().put("token", token).put("refresh", refresh)))

    open fun fetchAccount(token: String): JSONObject =
        call(request("/api/account", token).get().build()).getJSONObject("account")

    open fun setOptIn(token: String, optedIn: Boolean): JSONObject =
        call(request("/api/account/opt-in", token).put(json(JSONObject().put("optedIn", optedIn))).build())
            .getJSONObject("account")

    open fun setOptIns(token: String, optIns: JSONObject): JSONObject =
        call(request("/api/account/opt-ins", token).put(json(optIns)).build()).getJSONObject("account")

    open fun setTags(token: String, tags: List<String>): JSONObject =
        call(request("/api/account/tags", token).put(json(JSONObject().put("tags", JSONArray(tags)))).build())
            .getJSONObject("account")

    open fun syncAttendeeList(token: String): JSONObject =
        post("/api/account/attendees/sync", token, JSONObject()).getJSONObject("account")

    open fun sendContactRequest(token: String, serverId: String?, table: String?, message: String): JSONObject =
        post("/api/contact_requests", token, JSONObject().put("serverId", serverId).put("table", table).put("message", message))

    open fun logout(token: String) {
        call(request("/api/logout", token).post(json(JSONObject())).build())
    }

    private fun session(body: JSONObject) = Session(
        body.getString("token"),
        body.optString("refreshToken").ifEmpty { null },
        body.getJSONObject("account")
    )

    private fun post(path: String, token: String?, body: JSONObject): JSONObject =
        call(request(path, token).post(json(body)).build())

    private fun request(path: String, token: String?): Request.Builder {
        val builder = Request.Builder().url(baseUrl.trimEnd('/') + path)
        if (token != null) builder.header("Authorization", "Bearer $token")
        return builder
    }

    private fun json(body: JSONObject): RequestBody = body.toString().toRequestBody(JSON)

    private fun call(request: Request): JSONObject {
        client.newCall(request).execute().use { response ->
            if (response.code == 401) throw UnauthorizedException()
            if (!response.isSuccessful) throw IOException("${request.method} ${request.url.encodedPath}: HTTP ${response.code}")
            val text = response.body?.string().orEmpty()
            return if (text.isBlank()) JSONObject() else JSONObject(text)
        }
    }

    private companion object {
        val JSON = "application/json; charset=utf-8".toMediaType()
    }
}
