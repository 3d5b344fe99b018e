package app.account

import android.os.Handler
import android.os.Looper
import app.api.AccountManager

/**
 * Hands queued requests, one after the other on the main thread, whether the account is logged
 * in when their turn comes.
 */
class RequestCallbackQueue {
    private val handler = Handler(Looper.getMainLooper())

    fun dispatch(request: (Boolean?) -> Unit) {
        handler.post { request(AccountManager.getInstance().isLoggedIn()) }
    }
}
