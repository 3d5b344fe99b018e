package app.routing

import androidx.fragment.app.FragmentActivity
import app.api.AccountManager
import multievent.EventDTO
import util.UiThread
import java.util.concurrent.atomic.AtomicBoolean

/** Asks the user to log in before an event is opened. */
object LoginPrompt {

    /**
     * Shows the login prompt when [required] is set or [event] requires a login, and the user is
     * not logged in; [onDone] runs once when the prompt closes, whatever its outcome, or at once
     * when no prompt is needed.
     */
    @JvmStatic
    fun promptLogin(event: EventDTO, activity: FragmentActivity, required: Boolean, onDone: () -> Unit) {
        val accountManager = AccountManager.getInstance()
        if ((!required && !event.isLoginRequired()) || accountManager.isLoggedIn()) {
            onDone()
            return
        }
        val done = AtomicBoolean(false)
        val finish = { if (done.compareAndSet(false, true)) onDone() }
        UiThread.run {
            accountManager.requestLogin(activity, object : AccountManager.LoginCallback {
                override fun onLoginCancelled() = finish()
                override fun onLoginFailed() = finish()
                override fun onLoginSucceeded(retryRequired: Boolean) = finish()
            })
        }
    }
}
