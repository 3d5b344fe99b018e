package user

import app.api.AccountManager

/** An account manager that can reload its account in place, blocking the calling thread. */
interface UserAccountManager : AccountManager {
    fun refresh()
}
