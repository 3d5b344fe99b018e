package ui

import android.content.Context
import android.widget.Toast

/** A short message at the bottom of the screen. */
class MessageBar private constructor(private val context: Context) {
    private var text: CharSequence = ""

    fun message(resId: Int): MessageBar = apply { text = context.getText(resId) }

    fun show() {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }

    companion object {
        fun with(context: Context): MessageBar = MessageBar(context)
    }
}
