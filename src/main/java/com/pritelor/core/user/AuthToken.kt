package com.pritelor.core.user

/** The user's session token for the event server. */
class AuthToken(private val token: String?) {
    fun getToken(): String? = token
}
