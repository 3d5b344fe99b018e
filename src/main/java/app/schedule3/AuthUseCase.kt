package app.schedule3

import app.schedule.model.AuthenticationState

/** Whether the user is signed in, for the screens that show sign-in prompts. */
interface AuthUseCase {
    fun getAuthState(): AuthenticationState

    /** [getAuthState] under the name Discover reads it by. */
    fun getState(): AuthenticationState = getAuthState()

    /** [getAuthState] under the name Today reads it by. */
    fun authState(): AuthenticationState = getAuthState()
}
