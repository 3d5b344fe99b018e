package rowitems

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.R

/** A thin line that divides the session's texts from the lines below them. */
class DividerRowItem : SessionRowItem {
    private var view: View? = null

    override fun addToLayout(layout: ViewGroup) {
        if (view?.parent === layout) return
        val divider = View(layout.context).apply {
            setBackgroundColor(context.getColor(R.color.session_row_divider))
        }
        val height = layout.resources.getDimensionPixelSize(R.dimen.session_row_divider_height)
        layout.addView(divider, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height))
        view = divider
    }

    // The line shows the same for every session.
    override fun bindItem(item: Map<String, Any>?) {}
}
