package actionrender

import actions.Action
import actions.ActionResult
import android.app.Activity
import androidx.fragment.app.FragmentActivity

/** An [ActionResult] whose take-over hands back an action of its own kind. */
interface ActionRender<T : Action> : ActionResult<T> {
    fun canHandle(action: T): Boolean

    fun takeOver(activity: Activity, action: T, callback: (T) -> Unit) = Unit

    override fun canTakeOver(action: T): Boolean = canHandle(action)

    override fun takeOver(activity: FragmentActivity, action: T, onResult: (Action) -> Unit) =
        takeOver(activity as Activity, action) { onResult(it) }
}
