/*
 * Authenticator that answers a challenge by retrying the failed request as a POST whose JSON body
 * holds the stored token and refresh token.
 */
package app.network.interceptors

import com.pritelor.core.user.UserCredentials
import com.pritelor.core.user.UserManager
import com.google.gson.JsonObject
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.Route
import session.SessionTokens

class UserTokenAuthenticator(private val userManager: UserManager) : Authenticator {
    override fun authenticate(
        route: Route?,
        response: Response,
    ): Request? {
        // chainDepth counts this response plus its prior responses, so a third response in one
        // chain always stops the retries.
        if (chainDepth(response) >= 3) {
            return null
        }
        // A 401 on a retried request ends the chain, so for a 401 only the first response triggers
        // a retry.
        if (chainDepth(response) > 1 && response.code == 401) {
            return null
        }
        // Returning null tells OkHttp to stop and hand the last response back to the caller.
        val creds = SessionTokens.fetch(userManager) ?: return null
        if (creds.token == null || creds.refreshToken == null) {
            return null
        }
        // The URL and headers of the failed request are kept, but the method becomes POST and the
        // token body replaces any original body.
        return response.request.newBuilder()
            .post(buildTokenBody(creds))
            .build()
    }

    private fun buildTokenBody(creds: UserCredentials): RequestBody {
        return JsonObject()
            .apply {
                addProperty("token", creds.token)
                addProperty("refresh", creds.refreshToken)
            }
            .toString()
            .toRequestBody(ApiClient.jsonMediaType)
    }

    /**
     * Starts at 1 for this response and adds one for each priorResponse link. An original 401
     * followed by one retried response gives 2.
     */
    private fun chainDepth(response: Response): Int {
        var count = 1
        var current: Response? = response.priorResponse
        while (current != null) {
            count++
            current = current.priorResponse
        }
        return count
    }
}
