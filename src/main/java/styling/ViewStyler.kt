package styling

import android.content.Context
import android.view.View
import android.widget.TextView

/**
 * Gives views the text colour of a context's theme (its primary text colour), so that views
 * inflated in other contexts match the app's screens.
 */
class ViewStyler private constructor(private val textColor: Int) {

    fun register(view: View) {
        (view as? TextView)?.setTextColor(textColor)
    }

    companion object {
        fun forContext(context: Context): ViewStyler {
            val colors = context.obtainStyledAttributes(intArrayOf(android.R.attr.textColorPrimary))
            try {
                return ViewStyler(colors.getColor(0, 0xFF333333.toInt()))
            } finally {
                colors.recycle()
            }
        }
    }
}
