package app.actionview

import android.content.Context

/** Shared looks of action views: the icon of an action that waits (a wait list). */
open class ActionViewBuilder {
    open fun iconRes(context: Context): Int = android.R.drawable.ic_menu_recent_history
}
