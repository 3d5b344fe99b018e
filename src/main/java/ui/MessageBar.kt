package ui

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast

/** A short message at the bottom of the screen. */
class MessageBar private constructor(private val context: Context) {
    private var text: CharSequence = ""

    fun message(resId: Int): MessageBar = apply { text = context.getText(resId) }

    /** Shows on the main thread: a caller may be off it (the share preview's error, from its IO work). */
    fun show() {
        Handler(Looper.getMainLooper()).post { Toast.makeText(context, text, Toast.LENGTH_SHORT).show() }
    }

    companion object {
        fun with(context: Context): MessageBar = MessageBar(context)
    }
}
