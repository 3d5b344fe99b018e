package auth

import com.pritelor.core.user.AuthToken
import com.pritelor.core.user.UserSession

/** The session token that signed requests carry. */
object TokenProvider {
    /** The session's token, or null when nobody is signed in. */
    @JvmStatic
    fun getAuthToken(userSession: UserSession): AuthToken? = userSession.getToken()?.let { AuthToken(it) }
}
