package com.pritelor.library.feature.recommendations.screen.view.cells

import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.listing.Item

/**
 * One row of the Matches list. The views are made on the first bind, then each bind shows the
 * given item.
 */
abstract class MatchView(context: Context) : FrameLayout(context) {

    lateinit var item: Item
        protected set

    private var viewsReady = false

    /** Makes the cell's child views; runs once, before the first bindCell. */
    protected abstract fun initViews()

    /** Shows [item] in the views. */
    protected abstract fun bindCell(activity: Activity)

    open fun getMatch(): Item = item

    /** Adds the given lines, one under the other, in a padded column. */
    protected fun addTextColumn(vararg lines: TextView) {
        val padding = (16 * resources.displayMetrics.density).toInt()
        val column = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
        }
        lines.forEach { column.addView(it) }
        addView(column)
    }

    fun bind(activity: Activity, item: Item) {
        if (!viewsReady) {
            initViews()
            viewsReady = true
        }
        this.item = item
        bindCell(activity)
    }
}
