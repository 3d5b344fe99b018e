package com.pritelor.library.feature.recommendations.screen.view.cells

import android.app.Activity
import android.content.Context

/** A row that shows nothing, for items of no known kind. */
open class EmptyCellView(context: Context) : MatchView(context) {
    override fun initViews() {
    }

    override fun bindCell(activity: Activity) {
    }
}
