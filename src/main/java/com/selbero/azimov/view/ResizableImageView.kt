package com.selbero.azimov.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * An ImageView that keeps a fixed width-to-height ratio: with a ratio above 0 its height is its
 * measured width divided by the ratio; with 0 it measures as a plain ImageView.
 */
open class ResizableImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private var fixedRatio = 0f

    fun setFixedRatio(ratio: Float) {
        if (ratio == fixedRatio) return
        fixedRatio = ratio
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (fixedRatio > 0f) {
            val width = measuredWidth
            setMeasuredDimension(width, (width / fixedRatio).toInt())
        }
    }
}
