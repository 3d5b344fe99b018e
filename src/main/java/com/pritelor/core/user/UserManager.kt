package com.pritelor.core.user

import android.content.Context

/**
 * The signed-in user's credentials for the event server, as the login stored them (private
 * preferences "account": "token", "refresh_token").
 */
open class UserManager(context: Context) {

    private val prefs = context.applicationContext.getSharedPreferences("account", Context.MODE_PRIVATE)

    /** The stored credentials, or null when nobody is signed in. */
    open fun getCredentials(): UserCredentials? {
        val token = prefs.getString("token", null) ?: return null
        return UserCredentials(token, prefs.getString("refresh_token", null))
    }
}
