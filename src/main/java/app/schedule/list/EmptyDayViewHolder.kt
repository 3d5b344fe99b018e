/*
 * Shows an empty-day row by copying an EmptyDayItem's title and subtitle into two text views that
 * are looked up once, when the holder is built.
 */
package app.schedule.list

import android.view.View
import android.widget.TextView
import model.EmptyDayItem
import schedule2.R

open class EmptyDayViewHolder(
    itemView: View
) : ViewHolderBase<EmptyDayItem>(itemView) {
    protected open val titleView: TextView =
        itemView.findViewById<TextView>(R.id.tv_empty_day_title)!!

    protected open val subtitleView: TextView =
        itemView.findViewById<TextView>(R.id.tv_empty_day_subtitle)!!

    override fun bind(item: EmptyDayItem) {
        titleView.text = item.title
        subtitleView.text = item.subtitle
    }
}
