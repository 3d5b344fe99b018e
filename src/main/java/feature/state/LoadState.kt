/*
 * Models the states a screen load can be in: four stateless objects for empty, loading, offline
 * and retrying, and a Success case that carries the loaded content.
 */
package feature.state

import app.schedule.model.AuthenticationState
import actions.ActionState
import home.HomeItem
import java.time.ZonedDateTime

sealed interface LoadState {

    object Empty : LoadState

    object Loading : LoadState

    object Offline : LoadState

    object Retrying : LoadState

    /**
     * Every field has a default, so Success() with no arguments is an empty, unauthenticated
     * result with no date.
     */
    data class Success(
        val id: String = "",
        val name: String = "",
        val containers: List<HomeItem> = listOf(),
        val date: ZonedDateTime? = null,
        val authState: AuthenticationState = AuthenticationState.NOT_AUTHENTICATED,
        val hasWelcomeContainer: Boolean = false,
        val showEmptyContainer: Boolean = false,
        val takeOverRenderState: ActionState = ActionState.TakeOverRenderStateDefault,
    ) : LoadState
}
