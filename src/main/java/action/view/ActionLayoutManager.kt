package action.view

import actions.Action
import actions.ActionType

/**
 * Places the actions of a row on lines: [layoutSpec] gives how many actions each line holds, first
 * line first; actions of [hiddenTypes] are left out, and actions beyond the last line are not shown.
 */
class ActionLayoutManager(
    private val layoutSpec: List<Int>,
    private val hiddenTypes: Set<ActionType>
) {
    private var onEmpty: ((Boolean) -> Unit)? = null

    /** [listener] hears, on every layout, whether no action is shown. */
    fun setOnEmptyListener(listener: (Boolean) -> Unit) {
        onEmpty = listener
    }

    fun lines(actions: Map<ActionType, Action>): List<List<Action>> {
        val shown = actions.filterKeys { it !in hiddenTypes }.values.toList()
        val lines = mutableListOf<List<Action>>()
        var from = 0
        for (count in layoutSpec) {
            if (from >= shown.size) break
            val to = minOf(from + count, shown.size)
            lines += shown.subList(from, to)
            from = to
        }
        onEmpty?.invoke(lines.isEmpty())
        return lines
    }
}
