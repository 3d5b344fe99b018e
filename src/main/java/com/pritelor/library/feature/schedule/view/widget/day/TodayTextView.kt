package com.pritelor.library.feature.schedule.view.widget.day

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Text of a day selector cell. The cell of today is drawn in its activated state, which its
 * background and text colour lists pick out.
 */
open class TodayTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    open fun setToday(isToday: Boolean) {
        isActivated = isToday
    }
}
