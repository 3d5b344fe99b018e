package com.pritelor.library.feature.recommendations.screen.view.cells

import android.app.Activity
import android.content.Context
import android.widget.TextView

/** A match shown with the tags it was matched on: its title, then the tags on one line. */
open class TagCellView(context: Context) : MatchView(context) {
    protected lateinit var tvTitle: TextView
    protected lateinit var tvTags: TextView

    override fun initViews() {
        tvTitle = TextView(context)
        tvTags = TextView(context)
        addTextColumn(tvTitle, tvTags)
    }

    override fun bindCell(activity: Activity) {
        tvTitle.text = item.title
        tvTitle.contentDescription = item.title
        val tags = item.tags.filter { it.isNotBlank() }
        tvTags.text = tags.joinToString(", ")
        tvTags.visibility = if (tags.isEmpty()) GONE else VISIBLE
    }
}
