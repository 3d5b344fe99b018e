package app.contract

import androidx.fragment.app.FragmentActivity
import app.api.AccountManager
import app.callback.LoginCallback
import io.reactivex.Completable
import io.reactivex.Observable

/**
 * An account manager with its own login prompt: the prompt logs in through [login], and
 * [logout] ends a pending prompt without a login.
 */
interface LoginContract : AccountManager {

    override fun logout(): Completable

    /** Emits whether the login succeeded, then completes. */
    fun login(username: String, password: String): Observable<Boolean>

    /** Shows the login prompt; [f] hears its outcome. */
    fun showLogin(activity: FragmentActivity, f: LoginCallback?)
}
