package styling

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan

/**
 * Styles a screen title for the action bar.
 */
class TitleStyler private constructor() {

    /**
     * The title as a Spannable in [style], a Typeface style (NORMAL, BOLD, ITALIC, BOLD_ITALIC), so
     * callers can add their own spans (colour) to it.
     */
    fun style(title: String, style: Int): Spannable {
        val spannable = SpannableString(title)
        if (style != Typeface.NORMAL) {
            spannable.setSpan(StyleSpan(style), 0, title.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        }
        return spannable
    }

    companion object {
        @JvmStatic
        fun from(context: Context): TitleStyler = TitleStyler()
    }
}
