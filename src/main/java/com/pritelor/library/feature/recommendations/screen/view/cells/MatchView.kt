package com.pritelor.library.feature.recommendations.screen.view.cells

import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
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

    fun bind(activity: Activity, item: Item) {
        if (!viewsReady) {
            initViews()
            viewsReady = true
        }
        this.item = item
        bindCell(activity)
    }
}
