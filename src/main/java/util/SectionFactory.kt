/*
 * Builds bold section-header text views: createHeader on the shared header object keeps a context
 * and a string resource id, and build adds 16 dp top and 4 dp bottom padding.
 */
package util

import android.content.Context
import android.graphics.Typeface
import android.view.View
import com.selbero.azimov.view.AzimovTextView

/** Section headers of screens built in code: `SectionFactory.header.createHeader(context, title).build()`. */
object SectionFactory {

    @JvmField
    val header = Headers()

    class Headers {
        // Throws when the context is null.
        fun createHeader(context: Context?, title: Int) = Header(context!!, title)
    }

    class Header(private val context: Context, private val title: Int) {
        fun build(): View = AzimovTextView(context).apply {
            setText(title)
            setTypeface(typeface, Typeface.BOLD)
            setPadding(0, UiThread.dpToPx(16), 0, UiThread.dpToPx(4))
        }
    }
}
