/*
 * Interceptor that sends the current session token as a Bearer Authorization header and, where the
 * body allows it, writes the token into the payload too. The access token comes from SessionTokens
 * and the external token from SyncPreferences, and both are read again for each request. JSON
 * bodies get their existing token and auth_token keys overwritten, url-encoded form bodies get
 * token fields appended, and other content types pass through unchanged.
 */
package app.network.interceptors

import app.api.SyncPreferences
import com.pritelor.core.user.UserManager
import logging.Logger
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okio.Buffer
import org.json.JSONException
import org.json.JSONObject
import session.SessionTokens
import java.io.IOException

class AccessTokenInterceptor(private val userManager: UserManager) : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // With no stored credentials the header is still sent, as "Bearer " followed by an empty
        // token.
        val accessToken = SessionTokens.fetch(userManager)?.token.orEmpty()
        val request = chain.request()
        val payload = request.body
        val builder = request.newBuilder()
        builder.header("Authorization", "Bearer $accessToken")
        val transformed =
            if (payload != null) {
                val externalToken = SyncPreferences["external_token", ""] as String?
                // Substring match for "json"; a form must be urlencoded, so a multipart body (whose
                // parts may be binary) passes through unchanged, as do other content types.
                val subtype = payload.contentType()?.subtype.orEmpty()
                val rewritten =
                    when {
                        subtype.contains("json") -> rewriteJsonBody(payload, accessToken, externalToken)
                        subtype == "x-www-form-urlencoded" -> rewriteFormBody(payload, accessToken, externalToken)
                        else -> payload
                    }
                // The original method is kept, so only the header and body differ from the
                // incoming request.
                builder.method(request.method, rewritten).build()
            } else {
                builder.build()
            }
        return chain.proceed(transformed)
    }

    private fun rewriteFormBody(
        body: RequestBody,
        token: String,
        externalToken: String?,
    ): RequestBody {
        // If reading fails, readBody gives an empty string and the result holds only the new token
        // fields.
        val existing = readBody(body)
        val replacement =
            if (!externalToken.isNullOrBlank()) {
                FormBody.Builder()
                    .add("token", token)
                    .add("auth_token", externalToken)
                    .build()
            } else if (token.isNotBlank()) {
                FormBody.Builder()
                    .add("token", token)
                    .build()
            } else {
                FormBody.Builder().build()
            }
        val separator = if (existing.isNotEmpty()) "&" else ""
        // Reading the FormBody yields its url-encoded text: existing "a=1", token "t" and external
        // token "x" give "a=1&token=t&auth_token=x".
        val merged = existing + separator + readBody(replacement)
        return merged.toRequestBody(body.contentType())
    }

    private fun rewriteJsonBody(
        body: RequestBody,
        token: String,
        externalToken: String?,
    ): RequestBody {
        val payload = readBody(body)
        return try {
            // JSONObject accepts only an object, so an array or a non-JSON payload lands in the
            // catch and the original body is sent.
            val json = JSONObject(payload)
            // Only keys already present are overwritten; a body without a token key gets none
            // added.
            if (json.has("token")) {
                json.put("token", token)
            }
            if (json.has("auth_token")) {
                // A null or blank external token writes null, which JSONObject.put treats as
                // removing auth_token.
                json.put("auth_token", externalToken?.takeIf { it.isNotBlank() })
            }
            json.toString().toRequestBody(body.contentType())
        } catch (exc: JSONException) {
            Logger.e(TAG, "error processing request body as JSON", exc)
            body
        }
    }

    /**
     * Writes the whole body into an in-memory Buffer and decodes it as UTF-8; an IOException
     * yields an empty string instead of failing the request.
     */
    private fun readBody(body: RequestBody): String {
        return try {
            val buffer = Buffer()
            body.writeTo(buffer)
            buffer.readUtf8()
        } catch (exc: IOException) {
            Logger.e(TAG, "Error converting request body to String", exc)
            ""
        }
    }

    companion object {
        private const val TAG = "AccessTokenInterceptor"
    }
}
