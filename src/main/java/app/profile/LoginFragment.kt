package app.profile

import androidx.fragment.app.FragmentActivity
import app.base.BaseFragment
import app.callback.LoginCallback
import app.contract.LoginContract
import app.ui.UiThread
import com.selbero.azimov.Controller
import login.LoginDialogFragment
import lv.b_2
import lv.r_2
import lv.s_2

/**
 * Login contract implementation that authenticates with the given credentials
 * and stores them after a successful login.
 */
class LoginFragment : BaseFragment(), LoginContract {

    private fun FragmentActivity.showLoginDialog() {
        LoginDialogFragment()
            .show(supportFragmentManager, "login")
    }

    private fun performLogin(username: String, password: String, statusObserver: s_2<Boolean>) {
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

    override fun logout(): b_2 {
        callback?.onResult(null)
        return b_2.g()
    }

    override fun login(username: String, password: String): r_2<Boolean> {
        return r_2.y { observer -> performLogin(username, password, observer) }
    }

    override fun showLogin(activity: FragmentActivity, f: LoginCallback?) {
        callback = f
        UiThread.post { activity.showLoginDialog() }
    }
}
