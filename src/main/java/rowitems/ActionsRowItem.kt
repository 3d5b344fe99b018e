package rowitems

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.accessibility.ScheduleSemantics
import app.schedule.model.ScheduleRecommendation
import theming.Theme

/**
 * The line that says why a session is recommended (the phrase of its "recommendation" extra data),
 * read aloud after the reason text of [semantics]. A session without one hides the line, or only
 * blanks it when [keepSpace] is set, so that rows keep one height.
 */
class ActionsRowItem(
    private val theme: Theme,
    private val semantics: ScheduleSemantics,
    private val keepSpace: Boolean
) : SessionRowItem {
    private var view: TextView? = null

    override fun addToLayout(layout: ViewGroup) {
        view = view ?: layout.findViewWithTag(ActionsRowItem::class)
        if (view?.parent === layout) return
        val line = TextView(layout.context).apply {
            tag = ActionsRowItem::class
            if (theme.subtitleTextStyle in 0..3) setTypeface(null, theme.subtitleTextStyle)
        }
        layout.addView(line, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        view = line
    }

    override fun bindItem(item: Map<String, Any>?) {
        val line = view ?: return
        val phrase = (item?.get("recommendation") as? ScheduleRecommendation)?.getPhrase()
        if (phrase.isNullOrBlank()) {
            line.text = null
            line.contentDescription = null
            line.visibility = if (keepSpace) View.INVISIBLE else View.GONE
        } else {
            line.text = phrase
            line.contentDescription = "${semantics.sessionRecommendationReason()} $phrase"
            line.visibility = View.VISIBLE
        }
    }
}
