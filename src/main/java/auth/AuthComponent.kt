package auth

import android.content.Context
import app.api.SyncPreferences
import app.components.Clearable
import com.pritelor.core.model.ServiceLocator

/**
 * The user's sign-in token for the event server, as the login stored it ("Sync_token").
 */
open class AuthComponent(private val context: Context, private val product: ServiceLocator) : Clearable {

    @Volatile
    private var token: String? = null

    /** Reads the stored token again. */
    open fun load() {
        token = (SyncPreferences["Sync_token", ""] as? String)?.takeIf { it.isNotEmpty() }
    }

    open fun getToken(): String? = token

    open fun isAuthenticated(): Boolean = token != null

    override fun clear() {
        token = null
    }
}
