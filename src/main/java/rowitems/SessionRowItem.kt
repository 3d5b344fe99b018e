package rowitems

import android.view.ViewGroup

/** An extra line of a session row, below its texts, filled from the session's extra data. */
interface SessionRowItem {
    /** Puts the line into [layout]; a line already there is not added again. */
    fun addToLayout(layout: ViewGroup)

    fun bindItem(item: Map<String, Any>?)
}
