/*
 * Adapts a renderer written with callbacks to ActionResult. canTakeOver delegates to canRender,
 * and takeOver calls render, wrapping onResult in a UnaryFunction so that the action the renderer
 * passes back reaches the caller.
 */
package app.action

import actions.Action
import actions.ActionResult
import android.app.Activity
import androidx.fragment.app.FragmentActivity
import app.functions.UnaryFunction

/** An [ActionResult] written as a renderer: [render] takes over for actions that [canRender]. */
interface ActionTakeOverRenderer<T : Action> : ActionResult<T> {
    fun canRender(action: T): Boolean

    fun render(activity: Activity, action: T, callback: UnaryFunction<in T, Unit>)

    override fun canTakeOver(action: T): Boolean = canRender(action)

    /**
     * The FragmentActivity is passed on as the plain Activity that render takes.
     */
    override fun takeOver(activity: FragmentActivity, action: T, onResult: (Action) -> Unit) =
        render(activity, action, object : UnaryFunction<T, Unit> {
            override fun invoke(p1: T) = onResult(p1)
        })
}
