package app.schedule.list

import action.view.ActionViewRecycler
import actions.Action
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.Maybe
import kotlinx.coroutines.CoroutineScope
import schedulemodel.CarouselContainer
import scheduleupdate.UpdatePayload

/**
 * The rows of one schedule page. Each row is drawn by the first of [delegates] that handles its
 * list item class; [dateFormatter], [actionViewRecycler], [actionListener] and [backgroundScope]
 * are handed to the row holders.
 */
open class CarouselTransformer(
    protected val delegates: List<ItemDelegate>,
    protected val dateFormatter: DateFormatter,
    protected val actionViewRecycler: ActionViewRecycler,
    protected val actionListener: ((Action) -> Unit)?,
    protected val backgroundScope: CoroutineScope
) : RecyclerView.Adapter<ViewHolderBase<ListItem>>() {

    private var items: List<CarouselContainer> = emptyList()

    /**
     * Shows [items] when subscribed; then emits [payload] (the move to make on the new rows) or,
     * without one, completes.
     */
    open fun submitItems(items: List<CarouselContainer>, payload: UpdatePayload?): Maybe<UpdatePayload> =
        Maybe.defer {
            this.items = items
            notifyDataSetChanged()
            if (payload != null) Maybe.just(payload) else Maybe.empty()
        }

    /** The row at [position]; null when there is none. */
    open fun getItemAtPosition(position: Int): CarouselContainer? = items.getOrNull(position)

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        val item = items[position].item
        val index = delegates.indexOfFirst { delegate -> delegate.itemTypes.any { it.isInstance(item) } }
        require(index >= 0) { "No row for ${item::class.java.name}" }
        return index
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderBase<ListItem> =
        delegates[viewType].createViewHolder(
            parent, dateFormatter, actionViewRecycler, actionListener, backgroundScope
        ) as ViewHolderBase<ListItem>

    override fun onBindViewHolder(holder: ViewHolderBase<ListItem>, position: Int) {
        holder.bind(items[position].item)
    }

    override fun onBindViewHolder(holder: ViewHolderBase<ListItem>, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) onBindViewHolder(holder, position)
        else holder.bind(items[position].item, payloads)
    }
}
