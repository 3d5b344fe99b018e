package app.api

import api.SaveProfileCompat
import okhttp3.Response

/**
 * Last step of a signed request's interceptor chain: a 401 reply means the session's token is no
 * longer valid, so the user is logged out (the reply still reaches the caller).
 */
class AuthFailureHandler : SaveProfileCompat() {
    override fun handle(response: Response): Response {
        if (response.code == 401 && AccountManager.getInstance().isLoggedIn()) {
            util.UiThread.runOnMainThread { AccountManager.getInstance().logout().subscribe() }
        }
        return response
    }
}
