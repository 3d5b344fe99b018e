/*
 * Maps the shared account manager's signed-in flag to an authentication state, asking it again on
 * every call with nothing cached.
 */
package app.schedule3

import app.api.AccountManager
import app.schedule.model.AuthenticationState

/**
 * Resolves authentication state from the app account manager.
 */
open class AuthStateProvider : AuthUseCase {
    override fun getAuthState(): AuthenticationState {
        return if (AccountManager.getInstance().isSignedIn()) {
            AuthenticationState.AUTHENTICATED
        } else {
            AuthenticationState.NOT_AUTHENTICATED
        }
    }
}
