package schedulelist

import action.view.ActionViewRecycler
import actions.Action
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import app.schedule.list.DateFormatter
import app.schedule.list.ItemDelegate
import app.schedule.list.ListItem
import app.schedule.list.ViewHolderBase
import app.schedule.model.ScheduleItem
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import lists.ItemListAdapter

/**
 * Adapter of a schedule list: each row's holder is made by the [itemDelegates] entry that lists the
 * row's class. Rows get [dateFormatter], [actionViewRecycler], [onClick] for their actions and
 * [scope] for their slow work.
 */
class ScheduleListAdapter(
    private val itemDelegates: List<ItemDelegate>,
    private val dateFormatter: DateFormatter,
    private val actionViewRecycler: ActionViewRecycler,
    private val onClick: (Action) -> Unit,
    private val scope: CoroutineScope,
) : ItemListAdapter<ListItem>() {

    private var items: List<ListItem> = emptyList()
    private var latestRequest = 0

    /** Delegates by view type: the index of the delegate in this list. */
    private val viewTypes = mutableListOf<ItemDelegate>()

    /**
     * Shows [newItems] in place of the rows shown (call on the main thread). The changes are computed
     * off the main thread and applied on it; the Single emits the rows once they are shown.
     */
    fun setItems(newItems: List<ListItem>): Single<List<ListItem>> {
        val oldItems = items
        val request = ++latestRequest
        return Single.fromCallable { DiffUtil.calculateDiff(RowDiff(oldItems, newItems)) }
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .map { diff ->
                // A list asked for later wins; if another list was shown meanwhile, the diff no
                // longer fits and every row is drawn anew.
                if (request == latestRequest) {
                    if (items === oldItems) {
                        items = newItems
                        diff.dispatchUpdatesTo(this)
                    } else {
                        items = newItems
                        notifyDataSetChanged()
                    }
                }
                newItems
            }
    }

    override fun submitItems(items: List<ListItem>): Completable = setItems(items).ignoreElement()

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        val delegate = itemDelegates.firstOrNull { delegate -> delegate.itemTypes.any { it.isInstance(item) } }
            ?: throw IllegalArgumentException("No view holder factory for ${item::class.java.name}")
        val index = viewTypes.indexOf(delegate)
        if (index >= 0) return index
        viewTypes += delegate
        return viewTypes.size - 1
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderBase<ListItem> =
        viewTypes[viewType].createViewHolder(parent, dateFormatter, actionViewRecycler, onClick, scope)
            as ViewHolderBase<ListItem>

    override fun onBindViewHolder(holder: ViewHolderBase<ListItem>, position: Int) {
        holder.bind(items[position])
    }

    override fun onBindViewHolder(holder: ViewHolderBase<ListItem>, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) holder.bind(items[position]) else holder.bind(items[position], payloads)
    }

    /**
     * Section rows match by their key and marker; other rows by equality, as their data classes
     * define it.
     */
    private class RowDiff(private val old: List<ListItem>, private val new: List<ListItem>) : DiffUtil.Callback() {
        override fun getOldListSize(): Int = old.size

        override fun getNewListSize(): Int = new.size

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = old[oldItemPosition]
            val newItem = new[newItemPosition]
            if (oldItem is ScheduleItem && newItem is ScheduleItem) {
                return oldItem::class == newItem::class && oldItem.key == newItem.key && oldItem.marker == newItem.marker
            }
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
            old[oldItemPosition] == new[newItemPosition]
    }
}
