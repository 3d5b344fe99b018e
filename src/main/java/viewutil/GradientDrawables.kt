package viewutil

import android.graphics.drawable.GradientDrawable

/** Rounds the corners of [drawable] by [radius] pixels. */
fun setCornerRadius(drawable: GradientDrawable, radius: Float) {
    drawable.cornerRadius = radius
}
