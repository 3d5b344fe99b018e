package session

import com.pritelor.core.user.UserCredentials
import com.pritelor.core.user.UserManager

/** Reads the session tokens that requests send. */
object SessionTokens {
    /** The user's credentials, or null when nobody is signed in. */
    @JvmStatic
    fun fetch(userManager: UserManager): UserCredentials? = userManager.getCredentials()
}
