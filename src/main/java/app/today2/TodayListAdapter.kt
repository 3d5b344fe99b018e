/*
 * Recycler adapter for the Today list that diffs TodayItem lists off the main thread and picks a
 * holder by item class. Three built-in card types get fixed negative view types. Any other class
 * is looked up in transformerMap, and its index in the map's iteration order serves as its view
 * type. getItemViewType and onCreateViewHolder both read that same map, so those indices match.
 * Every holder receives the shared action recycler, layout config and click callback.
 */
package app.today2

import action.view.ActionViewRecycler
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.pritelor.library.feature.today.view.TodayIntent
import id.ActionLayoutConfig

open class TodayListAdapter(
    private val actionViewRecycler: ActionViewRecycler,
    private val actionLayoutConfig: ActionLayoutConfig,
    private val onClick: (TodayIntent) -> Unit,
    private val transformerMap: Map<Class<TodayItem>, (ViewGroup, ActionViewRecycler, ActionLayoutConfig, (TodayIntent) -> Unit) -> BindingViewHolder<*,*>>
) : ListAdapter<TodayItem, BindingViewHolder<*, *>>(
    AsyncDifferConfig.Builder(
        object : DiffUtil.ItemCallback<TodayItem>() {
            override fun areItemsTheSame(
                oldItem: TodayItem,
                newItem: TodayItem
            ): Boolean {
                // Keys decide identity, so a card that changes but keeps its key is diffed as an
                // update rather than a removal and an insertion.
                return oldItem.key == newItem.key
            }

            override fun areContentsTheSame(
                oldItem: TodayItem,
                newItem: TodayItem
            ): Boolean {
                return oldItem == newItem
            }
        }
    ).build()
) {
    override fun onCurrentListChanged(
        previousList: MutableList<TodayItem>,
        currentList: MutableList<TodayItem>
    ) {
        // When a lone LoadingMarker item is replaced by a longer list that also ends in a
        // LoadingMarker item, the whole list is redrawn instead of being animated by the diff.
        if (previousList.size == 1 && previousList[0].key == LoadingMarker && currentList.size > 1 && currentList.last().key == LoadingMarker) {
            notifyDataSetChanged()
        }
    }

    override fun onBindViewHolder(holder: BindingViewHolder<*, *>, position: Int) {
        holder.bind(
            getItem(position)
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<*, *> {
        return when (viewType) {
            -3 -> TemporalCarouselCardViewHolder(
                parent, actionViewRecycler, actionLayoutConfig, onClick
            )

            -2 -> ActionCarouselViewHolder(
                parent, actionViewRecycler, actionLayoutConfig, onClick
            )

            -1 -> GenericCardViewHolder(
                parent, onClick
            )

            else -> transformerMap.values.toList().getOrNull(viewType)?.invoke(parent, actionViewRecycler, actionLayoutConfig, onClick)
                ?: throw IllegalArgumentException("Unknown view type: $viewType")
        }
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return when (item) {
            is TemporalCarouselCardVM -> -3
            is SessionCarouselCard -> -2
            is GenericCarouselCard -> -1
            else -> {
                // The lookup matches the exact runtime class, so an item whose class is not itself
                // a key throws.
                transformerMap.keys.toList().indexOf(item.javaClass).takeIf { it > -1 } ?: throw IllegalArgumentException("Unknown item: ${item::class}")
            }
        }
    }

    companion object
}
