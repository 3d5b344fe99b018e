package app.base

import android.content.Context
import androidx.fragment.app.Fragment
import app.api.AccountManager
import app.api.BaseLoginHandler
import app.api.SyncPreferences
import app.callback.LoginCallback
import com.selbero.azimov.Controller

/**
 * A fragment that is also an account manager: the account calls go to the account server's
 * manager ([BaseLoginHandler]).
 */
abstract class BaseFragment(
    private val accounts: BaseLoginHandler = BaseLoginHandler(Controller.getContext())
) : Fragment(), AccountManager by accounts {

    /** The callback of the login prompt this fragment opened last. */
    protected var callback: LoginCallback? = null

    /** The sync settings store. */
    protected val syncPreferences
        get() = SyncPreferences

    /** Logs in with a user name and password. */
    protected fun authenticate(context: Context, username: String, password: String, result: (Boolean?) -> Unit) =
        accounts.authenticate(context, username, password, result)
}
