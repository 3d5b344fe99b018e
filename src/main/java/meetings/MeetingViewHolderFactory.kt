/*
 * Creates MeetingViewHolder instances for the view-based schedule list. It inflates the meeting
 * row layout and builds the holder with the shared formatter and scope plus this factory's
 * semantics and theme. It applies the theme colour once, when the holder is created.
 */
package meetings

import action.view.ActionViewRecycler
import actions.Action
import android.view.LayoutInflater
import android.view.ViewGroup
import app.meetings.R
import app.schedule.list.DateFormatter
import app.schedule.list.ItemDelegate
import app.schedule.list.ViewHolderBase
import discover.resources.IntResolver
import app.schedule.list.ListItem
import kotlinx.coroutines.CoroutineScope
import labels.MeetingSemantics
import viewmodels.MeetingViewModel

class MeetingViewHolderFactory(
    private val semantics: MeetingSemantics,
    private val theme: IntResolver,
) : ItemDelegate {

    override val itemTypes = listOf(MeetingViewModel::class)

    override fun createViewHolder(
        parent: ViewGroup,
        dateFormatter: DateFormatter,
        actionViewRecycler: ActionViewRecycler,
        actionModelOnClick: ((Action) -> Unit)?,
        backgroundScope: CoroutineScope,
    ): ViewHolderBase<out ListItem> {
        val layoutInflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because the list attaches the row itself; the parent only supplies
        // the layout parameters.
        return layoutInflater.inflate(R.layout.meeting_row, parent, false).let {
            MeetingViewHolder(
                it,
                dateFormatter,
                backgroundScope,
                semantics,
                theme,
            )
        }.also {
            // The theme is applied only here and never in bind, so the label colour is set once
            // per holder and not on each rebind.
            it.applyTheme()
        }
    }
}
