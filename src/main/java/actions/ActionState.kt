package actions

/**
 * What takes over a screen: nothing ([TakeOverRenderStateDefault]) or an action whose take-over (a
 * dialog, a prompt) the screen still has to show ([Action]).
 */
sealed class ActionState {

    object TakeOverRenderStateDefault : ActionState()

    data class Action(val action: actions.Action) : ActionState()

    /** The state with [action] as the take-over to show. */
    fun withAction(action: actions.Action): ActionState = Action(action)

    fun onAction(action: actions.Action): ActionState = withAction(action)

    /** Back to no take-over once [action]'s take-over has been shown; another pending one stays. */
    fun consume(action: actions.Action): ActionState =
        if (this is Action && this.action == action) TakeOverRenderStateDefault else this

    private val tags = mutableMapOf<Any, Any?>()

    /** Keeps [value] with this take-over under [key] (where its action came from ...). */
    fun putTag(key: Any, value: Any?) {
        tags[key] = value
    }

    /** The value kept under [key]; null if none. */
    fun getExtra(key: Any): Any? = tags[key]

    /** This state without the value kept under [key]. */
    fun removeTag(key: Any): ActionState = apply { tags.remove(key) }
}
