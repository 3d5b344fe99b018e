/*
 * Shows paged Item values, with each cell view built for the item's ItemType. The item type's
 * ordinal is used as the RecyclerView view type, and onCreateViewHolder turns it back into an
 * ItemType to ask the cell factory for a matching MatchView. Holders bind items that have loaded
 * and leave placeholders unbound. MatchDiffCallback decides which items are kept across paging
 * updates.
 */
package app.matches

import android.app.Activity
import android.view.ViewGroup
import android.widget.AbsListView
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.pritelor.library.feature.recommendations.screen.view.cells.CellViewFactory
import com.pritelor.library.feature.recommendations.screen.view.cells.MatchView
import app.listing.Item
import app.listing.Item.ItemType

open class MatchListAdapter(
    private val activity: Activity,
    private val matchViewFactory: CellViewFactory
) : PagingDataAdapter<Item, MatchListAdapter.MatchViewHolder>(
    MatchDiffCallback
) {
    override fun onBindViewHolder(holder: MatchViewHolder, position: Int) {
        val vm = getItem(position)

        // getItem gives null for a position whose page has not loaded yet. Such a placeholder goes
        // to bindEmpty instead of bind.
        if (vm == null) {
            holder.bindEmpty()
        } else {
            holder.bind(vm)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MatchViewHolder {
        // The view type must be an ItemType ordinal from getItemViewType. A placeholder's 0 maps
        // to the first ItemType.
        val itemType = ItemType.values()[viewType]

        return MatchViewHolder(
            activity,
            matchViewFactory.createCell(
                itemType
            )
        )
    }

    override fun getItemViewType(position: Int): Int {
        val vm = getItem(position)

        // A null item or a null type falls back to 0, so placeholders share the view type of the
        // first ItemType.
        return vm?.itemType?.ordinal ?: 0
    }

    class MatchViewHolder(private val activity: Activity, private val view: MatchView) :
        RecyclerView.ViewHolder(view) {
        fun bind(vm: Item) {
            view.bind(activity, vm)
            // The layout params are set on every bind, after the view is bound: full parent width
            // and the height of the content.
            view.layoutParams = AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            view.tag = view.hashCode()
        }

        fun bindEmpty() {
        }
    }

    object MatchDiffCallback : DiffUtil.ItemCallback<Item>() {
        override fun areItemsTheSame(oldItem: Item, newItem: Item): Boolean {
            // Identity uses the same test as contents. If the category or type changes, DiffUtil
            // treats the entry as a removed item plus an added one, not as a changed item.
            return areContentsTheSame(oldItem, newItem)
        }

        override fun areContentsTheSame(oldItem: Item, newItem: Item): Boolean {
            // itemType and category are compared by reference with ===, while id is compared with
            // ==.
            return oldItem.id == newItem.id &&
                oldItem.itemType === newItem.itemType &&
                oldItem.category === newItem.category
        }
    }
}
