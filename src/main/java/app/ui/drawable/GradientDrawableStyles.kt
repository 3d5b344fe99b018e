/*
 * Gives gradient drawables shared looks. The accent outline takes its width from a dimension
 * resource, read through the app-wide context.
 */
package app.ui.drawable

import android.graphics.drawable.GradientDrawable
import app.R
import com.selbero.azimov.Controller

object GradientDrawableStyles {
    /** Outlines [drawable] in the accent [color]. */
    fun applyAccentColor(drawable: GradientDrawable, color: Int) {
        val width = Controller.getContext().resources.getDimensionPixelSize(R.dimen.schedule_section_accent_width)
        drawable.setStroke(width, color)
    }
}
