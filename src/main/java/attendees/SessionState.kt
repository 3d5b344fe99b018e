package attendees

import android.content.Context
import app.res2.ConfigReader
import com.selbero.azimov.Controller

/**
 * The mode of the user's session, read on every call: the stored mode, else the configured one.
 * In the "proxy" mode the account is the proxy's.
 */
open class SessionState(
    private val context: Context = Controller.getContext()
) {

    private val prefs get() = context.getSharedPreferences("session_state", Context.MODE_PRIVATE)

    open var mode: String
        get() = prefs.getString(KEY_MODE, null) ?: ConfigReader.getString("CONFIG_session_mode", "") ?: ""
        set(value) = prefs.edit().putString(KEY_MODE, value).apply()

    open fun isProxyEnabled(): Boolean = mode == PROXY

    companion object {
        const val PROXY = "proxy"
        private const val KEY_MODE = "mode"
    }
}
