package app.favs.sync

import app.account.AccountManagerState
import app.api.AccountManager
import com.pritelor.core.model.ServiceLocator

/** The login state of the product's account manager, or null when it has none. */
fun ServiceLocator.getAccountState(): AccountManagerState? = try {
    AccountManagerState(get(AccountManager::class.java).isLoggedIn())
} catch (e: IllegalArgumentException) {
    null
}
