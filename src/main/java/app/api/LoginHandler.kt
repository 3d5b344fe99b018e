/*
 * Opens a login dialog and runs credential checks through the inherited authenticate call. Each
 * outcome goes to a single stored LoginCallback. showLogin stores the callback and posts the
 * dialog to the UI thread. login and logout later report to whichever callback was stored last.
 */
package app.api

import androidx.fragment.app.FragmentActivity
import app.contract.LoginContract
import com.selbero.azimov.Controller
import app.callback.LoginCallback
import login.LoginDialogFragment
import io.reactivex.Completable
import io.reactivex.Observable
import util.UiThread

/**
 * API implementation of the LoginContract interface.
 *
 */
open class LoginHandler : BaseLoginHandler(Controller.getContext()), LoginContract {

    override fun logout(): Completable {
        // raise the callback to notify cancellation
        loginCallback?.onResult(null)
        return Completable.complete()
    }

    override fun login(username : String, password : String): Observable<Boolean> {
        return Observable.create { emitter ->

            authenticate(Controller.getContext(), username, password) { result ->
                emitter.onNext(result == true)
                emitter.onComplete()

                // The callback gets the raw result, which may be null, after subscribers have
                // already been notified.
                loginCallback?.onResult(result)
            }

        }
    }

    override fun showLogin(activity: FragmentActivity, callback: LoginCallback?) {
        // only show if not already showing
        if (activity?.supportFragmentManager?.findFragmentByTag("login") != null) {
            return
        }

        // This replaces any earlier callback, so only the latest caller of showLogin hears later
        // results.
        this.loginCallback = callback

        UiThread.post {
            // Showing a fragment after the activity has saved its state throws, so the dialog is
            // skipped in that case.
            if (activity != null && !activity.supportFragmentManager.isStateSaved) {
                LoginDialogFragment().show(activity.supportFragmentManager, "login")
            }
        }
    }
}
