package com.selbero.azimov.model

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

/** Looks packaged resources up by name. */
object ResourceLoader {
    /** The drawable of that name, or null when the app has none. */
    @JvmStatic
    fun getDrawable(context: Context, name: String): Drawable? {
        val id = context.resources.getIdentifier(name, "drawable", context.packageName)
        return if (id == 0) null else ContextCompat.getDrawable(context, id)
    }
}
