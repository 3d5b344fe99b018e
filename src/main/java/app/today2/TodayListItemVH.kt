/*
 * Binds a TodayListEmptyVM to an inflated row: the title is always set, and the subtitle is hidden
 * when it is empty. The nested Factory is the ItemDelegate that builds this holder for
 * TodayListEmptyVM items, and it uses only the parent it receives.
 */
package app.today2

import actions.Action
import action.view.ActionViewRecycler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.schedule.list.DateFormatter
import app.schedule.list.ItemDelegate
import app.schedule.list.ListItem
import app.schedule.list.ViewHolderBase
import databinding.TodayListItemBinding
import kotlinx.coroutines.CoroutineScope
import kotlin.reflect.KClass

/** A text row of the Today list: the "nothing left today" row of a day. */
class TodayListItemVH(
    parent: ViewGroup,
    private val binding: TodayListItemBinding = TodayListItemBinding.inflate(
        LayoutInflater.from(parent.context),
        parent,
        false
    )
) : ViewHolderBase<TodayListEmptyVM>(binding.root) {

    override fun onBind(item: TodayListEmptyVM) {
        binding.todayItemTitle.text = item.title
        binding.todayItemSubtitle.text = item.subtitle
        // GONE means an empty subtitle takes no space; the VISIBLE branch is needed because a
        // reused holder may have hidden it for an earlier item.
        binding.todayItemSubtitle.visibility = if (item.subtitle.isEmpty()) View.GONE else View.VISIBLE
    }

    class Factory : ItemDelegate {
        /**
         * The list matches items by their class, so only TodayListEmptyVM rows are routed to this
         * factory.
         */
        override val itemTypes: List<KClass<TodayListEmptyVM>> = listOf(TodayListEmptyVM::class)

        override fun createViewHolder(
            parent: ViewGroup,
            dateFormatter: DateFormatter,
            actionViewRecycler: ActionViewRecycler,
            actionListener: ((Action) -> Unit)?,
            backgroundScope: CoroutineScope
        ): ViewHolderBase<out ListItem> = TodayListItemVH(parent)
    }
}
