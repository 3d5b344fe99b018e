/*
 * Makes long Snackbars on an activity's content view; of returns null when the activity or that
 * view is missing.
 */
package messagebar

import android.app.Activity
import android.view.View
import com.google.android.material.snackbar.Snackbar

/** Short messages at the bottom of an activity's content: `MessageBars.of(activity)?.text(message)?.show()`. */
class MessageBars private constructor(private val content: View) {

    /**
     * Each call builds a new Snackbar that the caller still has to show.
     */
    fun text(message: CharSequence): Snackbar? = Snackbar.make(content, message, Snackbar.LENGTH_LONG)

    companion object {
        @JvmStatic
        fun of(activity: Activity?): MessageBars? = activity?.findViewById<View>(android.R.id.content)?.let { MessageBars(it) }
    }
}
