/*
 * Registers the EmptyDay type and builds an EmptyDayViewHolder for it by inflating the empty-day
 * row layout. The date formatter, action recycler, click callback and background scope it receives
 * go unused.
 */
package app.schedule.list

import action.view.ActionViewRecycler
import android.view.LayoutInflater
import android.view.ViewGroup
import model.EmptyDay
import app.schedule.list.ListItem
import kotlinx.coroutines.CoroutineScope
import actions.Action
import schedule2.R
import kotlin.reflect.KClass

class EmptyDayViewHolderFactory : ItemDelegate {
    override val itemTypes: List<KClass<EmptyDay>> = listOf(
        EmptyDay::class
    )

    override fun createViewHolder(
        parent: ViewGroup,
        dateFormatter: DateFormatter,
        actionViewRecycler: ActionViewRecycler,
        onActionClick: ((Action) -> Unit)?,
        backgroundScope: CoroutineScope
    ): ViewHolderBase<out ListItem> {
        // Passing parent with attachToRoot false gives the row its layout params without adding it
        // to parent.
        val layout = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_empty_day, parent, false)

        return EmptyDayViewHolder(layout)
    }
}
