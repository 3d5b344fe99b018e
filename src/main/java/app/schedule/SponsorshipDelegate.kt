/*
 * Registers SponsorshipListItem with the schedule list and builds its view holder from the
 * sponsorship item layout, passing the background scope on to it.
 */
package app.schedule

import android.view.LayoutInflater
import android.view.ViewGroup
import action.view.ActionViewRecycler
import actions.Action
import app.schedule.list.DateFormatter
import app.schedule.list.ItemDelegate
import app.schedule.list.ViewHolderBase
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineScope
import app.schedule.list.ListItem
import schedule2.R
import sponsorship.SponsorshipListItem

class SponsorshipDelegate : ItemDelegate {
    override val itemTypes: List<KClass<out ListItem>> = listOf(SponsorshipListItem::class)

    /**
     * Inflating with attachToRoot false lets the list attach the view itself later, while the
     * parent still supplies the layout parameters.
     */
    override fun createViewHolder(
        parent: ViewGroup,
        dateFormatter: DateFormatter,
        actionViewRecycler: ActionViewRecycler,
        actionCallback: ((Action) -> Unit)?,
        backgroundScope: CoroutineScope
    ): ViewHolderBase<out ListItem> = SponsorshipViewHolder(
        LayoutInflater
            .from(parent.context)
            .inflate(R.layout.item_sponsorship, parent, false),
        backgroundScope
    )
}
