package com.pritelor.library.feature.recommendations.screen.view.cells

import android.app.Activity
import android.content.Context
import android.widget.TextView
import app.listing.TileItem

/** A match shown as a tile: title and text on the tile's colour (its track colour for sessions). */
open class TileCellView(context: Context) : MatchView(context) {
    protected lateinit var tvTitle: TextView
    protected lateinit var tvText: TextView

    override fun initViews() {
        tvTitle = TextView(context)
        tvText = TextView(context)
        addTextColumn(tvTitle, tvText)
    }

    override fun bindCell(activity: Activity) {
        val tile = item as? TileItem
        tvTitle.text = item.title
        tvTitle.contentDescription = item.title
        tvText.text = tile?.text
        tvText.visibility = if (tile?.text.isNullOrBlank()) GONE else VISIBLE
        setBackgroundColor(tile?.backgroundColor ?: 0)
    }
}
