package action.view

import actions.ActionRegistry
import android.content.Context
import android.view.ViewGroup

/**
 * Shares [ActionView]s between the action rows of a list: a row hands back the views it no longer
 * shows and takes them again for the next item instead of creating new ones on every bind.
 * [registry] holds the handles of the kinds of action the rows draw.
 */
open class ActionViewRecycler(val registry: ActionRegistry) {

    private val pool = ArrayDeque<ActionView>()

    /** A free view created for [context], or a new one. */
    open fun obtain(context: Context): ActionView {
        val index = pool.indexOfFirst { it.context === context }
        return if (index >= 0) pool.removeAt(index) else ActionView(context)
    }

    /** Takes back a view its row no longer shows. */
    open fun recycle(view: ActionView) {
        (view.parent as? ViewGroup)?.removeView(view)
        view.setActionOnClickListener(null)
        view.setViewDefinition(null)
        pool.addLast(view)
    }
}
