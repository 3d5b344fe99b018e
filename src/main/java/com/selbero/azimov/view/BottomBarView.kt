package com.selbero.azimov.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

/**
 * A bar of buttons along the bottom of a screen (see BottomBarItem). It is shown only while it
 * holds items.
 */
open class BottomBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    init {
        orientation = HORIZONTAL
    }

    open fun addItem(item: View, params: LayoutParams) {
        addView(item, params)
        refresh()
    }

    /** Prepares an empty bar: hidden until items are added. */
    open fun initialize() {
        refresh()
    }

    /** Removes the item with the tag, if the bar holds it. */
    open fun removeItem(tag: String) {
        findViewWithTag<View>(tag)?.let { removeView(it) }
        refresh()
    }

    /** Removes all items; the empty bar hides. */
    open fun clear() {
        removeAllViews()
        refresh()
    }

    /** Shows the bar when it holds items, hides it when it is empty. */
    open fun refresh() {
        visibility = if (childCount > 0) View.VISIBLE else View.GONE
        requestLayout()
    }
}
