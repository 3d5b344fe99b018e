package app.profile

import androidx.fragment.app.FragmentActivity
import app.base.BaseFragment
import app.callback.LoginCallback
import app.contract.LoginContract
import util.UiThread
import com.selbero.azimov.Controller
import login.LoginDialogFragment
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.ObservableEmitter

/**
 * Login contract implementation that authenticates with the given credentials
 * and stores them after a successful login.
 */
class LoginFragment : BaseFragment(), LoginContract {

    private fun FragmentActivity.showLoginDialog() {
        LoginDialogFragment()
            .show(supportFragmentManager, "login")
    }

    private fun performLogin(username: String, password: String, statusObserver: ObservableEmitter<Boolean>) {
        authenticate(Controller.appContext(), username, password) { res ->
            if (res == true) {
                syncPreferences.putValue("external_username", username)
                syncPreferences.putValue("external_password", password)
            }

            statusObserver.onNext(res == true)
            statusObserver.onComplete()
            callback?.onResult(res)
        }
    }

    override fun logout(): Completable {
        callback?.onResult(null)
        // A prompt closed without a login ends here; a logged-in account is logged out, and the
        // credentials kept for it go.
        if (!isLoggedIn()) return Completable.complete()
        syncPreferences.remove("external_username")
        syncPreferences.remove("external_password")
        return super.logout()
    }

    override fun login(username: String, password: String): Observable<Boolean> {
        return Observable.create { observer -> performLogin(username, password, observer) }
    }

    override fun showLogin(activity: FragmentActivity, f: LoginCallback?) {
        callback = f
        UiThread.post { activity.showLoginDialog() }
    }
}
