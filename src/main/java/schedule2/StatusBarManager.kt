package schedule2

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/** Gives the schedule screens' window the status bar colour of the activity's theme. */
open class StatusBarManager {

    /** Sets the status bar of [context]'s activity to its theme's `statusBarColor`; no activity: nothing. */
    open fun setup(context: Context) {
        val activity = findActivity(context) ?: return
        val colors = activity.obtainStyledAttributes(intArrayOf(android.R.attr.statusBarColor))
        try {
            if (colors.hasValue(0)) activity.window?.statusBarColor = colors.getColor(0, 0)
        } finally {
            colors.recycle()
        }
    }

    private fun findActivity(context: Context): Activity? {
        var current: Context? = context
        while (current is ContextWrapper) {
            if (current is Activity) return current
            current = current.baseContext
        }
        return null
    }
}
