package app.api

import android.content.Context
import android.content.pm.PackageManager
import app.R
import app.functions.Callback
import com.pritelor.core.model.ServiceLocator
import com.pritelor.core.user.UserSession
import com.selbero.azimov.Controller
import org.json.JSONObject
import java.util.concurrent.Executors

/**
 * The user's direct-message and e-mail opt-ins: kept by the account server (`PUT
 * /api/account/opt-ins`), and the last answer of the server in the settings store; plus the device
 * features the settings rows need.
 */
object SyncUtils {

    private const val KEY_DIRECT_MESSAGES = "Sync_user_direct_messages_opt_in"
    private const val KEY_EMAIL = "Sync_user_email_opt_in"

    /** Whether the user opted in to direct messages. */
    @JvmStatic
    fun isAttendeeListOptIn(): Boolean = SyncPreferences.getValue(KEY_DIRECT_MESSAGES, false)

    /** Whether the user opted in to e-mails. */
    @JvmStatic
    fun isAttendeeSyncOptIn(context: Context?): Boolean = SyncPreferences.getValue(KEY_EMAIL, false)

    @JvmStatic
    fun isLocationSupported(context: Context): Boolean =
        context.packageManager.hasSystemFeature(PackageManager.FEATURE_LOCATION)

    @JvmStatic
    fun isCameraSupported(context: Context): Boolean =
        context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)

    @JvmStatic
    fun getSyncClient(): SyncClient = SyncClient

    /** Sends an opt-in to the account server; the callback hears true once it is stored there. */
    object SyncClient {
        private val background = Executors.newSingleThreadExecutor()

        fun setAttendeeListOptIn(optIn: Boolean, callback: Callback?) = send("directMessages", optIn, callback)

        fun setAttendeeSyncOptIn(optIn: Boolean, callback: Callback?) = send("email", optIn, callback)

        private fun send(name: String, optIn: Boolean, callback: Callback?) {
            val token = ServiceLocator.getInstance().get(UserSession::class.java).getToken()
                ?: return callback?.onResult(false) ?: Unit
            background.execute {
                val account = try {
                    AccountClient(Controller.getContext().getString(R.string.account_server_url))
                        .setOptIns(token, JSONObject().put(name, optIn))
                } catch (e: Exception) {
                    null
                }
                if (account != null) {
                    SyncPreferences.putValue(KEY_DIRECT_MESSAGES, account.optBoolean("directMessagesOptIn"))
                    SyncPreferences.putValue(KEY_EMAIL, account.optBoolean("emailOptIn"))
                }
                callback?.onResult(account != null)
            }
        }
    }
}
