/*
 * Shows a section heading whose date text is formatted off the main thread. applyTheme is meant to
 * run once after construction. Each onBind clears the old title, cancels any pending formatting
 * and launches a new job in backgroundScope, and that job posts its result back on the main
 * dispatcher. Keeping the job in bindJob stops a recycled holder from receiving a late result for
 * an item it no longer shows.
 */
package app.schedule.list

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.schedule.model.ScheduleItem
import app.theme.Theme
import app.ui.drawable.GradientDrawableStyles
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import schedule2.R

open class SectionViewHolder(
    itemView: View,
    protected open val dateFormatter: DateFormatter,
    protected open val backgroundScope: CoroutineScope,
    protected open val theme: Theme
) : ViewHolderBase<ScheduleItem>(itemView) {
    /**
     * Both views must exist in the inflated layout, and the !! makes construction throw at once if
     * either is missing.
     */
    protected open val sectionLayout: FrameLayout = itemView.findViewById<FrameLayout>(R.id.fl_section)!!
    protected open val titleView: TextView = itemView.findViewById<TextView>(R.id.tv_section_title)!!
    private var bindJob: Job? = null

    fun applyTheme() {
        (sectionLayout.background as? GradientDrawable)?.let {
            it.colors = intArrayOf(theme.sectionGradientStartColor, theme.sectionGradientEndColor)
            GradientDrawableStyles.applyAccentColor(it, theme.sectionAccentColor)
        }
        titleView.setTextColor(theme.sectionTitleColor)
    }

    override fun onBind(item: ScheduleItem) {
        // Clearing first means a recycled view shows no stale title while the new formatting is
        // still running.
        titleView.text = null
        titleView.contentDescription = null
        bindJob?.cancel()

        val typedItem = item

        // Formatting runs in the background scope; the result is applied on the main thread.
        bindJob = backgroundScope.launch {
            // formatSection yields a pair of the visible date text and the accessibility
            // description.
            val (formattedDate, formattedContentDescription) =
                dateFormatter.formatSection(typedItem.date)
            withContext(Dispatchers.Main) {
                titleView.text = formattedDate
                titleView.contentDescription = formattedContentDescription
            }
        }
    }
}
