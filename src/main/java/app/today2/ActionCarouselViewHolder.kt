/*
 * Binds a session carousel card: a row with its time, body text and action buttons, and turns taps
 * into TodayIntent values for the shared onClick callback. The action list gets its recycler,
 * click handler and layout manager once in init, because none of them depend on the item. bindItem
 * then fills in the text and actions for each item. Tapping the card itself sends a deep link to
 * the event path, with the key's id as the serial query parameter.
 */
package app.today2

import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import action.view.ActionLayoutManager
import action.view.ActionViewRecycler
import com.pritelor.library.feature.today.view.TodayIntent
import databinding.ItemActionCarouselBinding
import id.ActionLayoutConfig

class ActionCarouselViewHolder(
    parent: ViewGroup,
    private val actionViewRecycler: ActionViewRecycler,
    private val actionLayoutConfig: ActionLayoutConfig,
    private val onClick: (TodayIntent) -> Unit
) : BindingViewHolder<ItemActionCarouselBinding, SessionCarouselCard>(
    ItemActionCarouselBinding.inflate(
        LayoutInflater.from(parent.context),
        parent,
        false
    )
) {
    init {
        binding.actions.setRecycler(actionViewRecycler)
        binding.actions.setActionOnClick {
            onClick(TodayIntent.InvokeAction(it, TodayIntent.ActionSection.Carousel))
        }
        binding.actions.setLayoutManager(
            ActionLayoutManager(
                actionLayoutConfig.layoutSpec(),
                emptySet()
            )
        )
    }

    override fun bindItem(binding: ItemActionCarouselBinding, item: TodayItem) {
        // The adapter passes any TodayItem here, and only a SessionCarouselCard is bound.
        if (item !is SessionCarouselCard) {
            return
        }
        // The first value of the pair is shown on screen, and the second is what accessibility
        // services read.
        binding.time.text = item.time.first
        binding.time.contentDescription = item.time.second
        binding.body.text = item.body
        binding.actions.setActions(
            item.actions ?: emptyMap()
        )
        binding.root.setOnClickListener {
            onClick(
                TodayIntent.DeepLink(
                    uri = Uri.Builder().path("/event")
                        .appendQueryParameter("serial", item.key.id)
                        .build()
                )
            )
        }
    }


}
