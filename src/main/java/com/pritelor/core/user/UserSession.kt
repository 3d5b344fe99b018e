package com.pritelor.core.user

import app.api.SyncPreferences
import app.components.Clearable
import com.selbero.azimov.Controller

/**
 * The signed-in user's session with the event server; there is a current session while a token
 * is stored.
 */
open class UserSession : UserManager(Controller.getContext()), Clearable {

    /** The stored session token, or null when nobody is signed in. */
    open fun getToken(): String? = (SyncPreferences["Sync_token", ""] as? String)?.takeIf { it.isNotEmpty() }

    override fun init() {
        current = this
    }

    companion object {
        @Volatile
        private var current: UserSession? = null

        /** The session of the signed-in user, or null. */
        @JvmStatic
        fun getCurrent(): UserSession? = current?.takeIf { it.getToken() != null }
    }
}
