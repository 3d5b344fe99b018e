package com.pritelor.core.user

/** The signed-in user's session token and the token that renews it. */
data class UserCredentials(val token: String?, val refreshToken: String?)
