package auth.action

import app.schedule.model.AuthenticationState

/**
 * Sealed, so a when over AuthAction must cover Load, AuthChange, Action and ConsumeTakeOverAction;
 * adding a subclass breaks exhaustive matches.
 */
sealed class AuthAction {

    /**
     * An action to load.
     */
    data class Load(
            /**
             * The id of the discover screen.
             */
            val discoverScreenId: String?) : AuthAction()

    /**
     * An action to change auth.
     */
    data class AuthChange(
            /**
             * The authentication state.
             */
            val state: AuthenticationState) : AuthAction()

    /**
     * An action carrying an action model.
     */
    data class Action(
            /**
             * The action.
             */
            val actionModel: actions.Action) : AuthAction()

    /**
     * An action to complete an auth take over action.
     */
    data class ConsumeTakeOverAction (
            /**
             * The takeover action.
             */
            val takeOverAction: actions.Action,

            /**
             * The action that the takeover led to.
             */
            val nextAction: actions.Action): AuthAction()
}
