package rowitems

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.R
import status.SessionStatusValue

/**
 * A thin line that divides the session's texts from the lines below them, then the session's status
 * (the label of its "session_status" extra data, in the status's colour); a session without one
 * hides the status.
 */
class DividerRowItem : SessionRowItem {
    private var view: View? = null
    private var status: TextView? = null
    private var defaultColors: ColorStateList? = null

    override fun addToLayout(layout: ViewGroup) {
        status = status ?: layout.findViewWithTag(DividerRowItem::class)
        if (status?.parent === layout) return
        val divider = View(layout.context).apply {
            setBackgroundColor(context.getColor(R.color.session_row_divider))
        }
        val height = layout.resources.getDimensionPixelSize(R.dimen.session_row_divider_height)
        layout.addView(divider, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height))
        view = divider
        status = TextView(layout.context).apply { visibility = View.GONE; tag = DividerRowItem::class }
        layout.addView(status, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    override fun bindItem(item: Map<String, Any>?) {
        val line = status ?: return
        val value = item?.get("session_status") as? SessionStatusValue
        line.text = value?.label
        // a status without a colour shows in a plain TextView's colours, read once
        value?.color?.let { line.setTextColor(Color.parseColor(it)) }
            ?: line.setTextColor(defaultColors ?: TextView(line.context).textColors.also { defaultColors = it })
        line.visibility = if (value?.label.isNullOrBlank()) View.GONE else View.VISIBLE
    }
}
