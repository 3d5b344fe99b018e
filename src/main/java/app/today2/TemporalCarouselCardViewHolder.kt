/*
 * Binds a TemporalCarouselCardVM into a carousel card. The init block wires the actions row once
 * for each holder, and bindItem refreshes the text, actions and click target on every bind. Both
 * action taps and card taps leave through onClick as a TodayIntent, with actions tagged as coming
 * from the carousel section.
 */
package app.today2

import android.view.LayoutInflater
import android.view.ViewGroup
import id.ActionLayoutConfig
import action.view.ActionLayoutManager
import action.view.ActionViewRecycler
import com.pritelor.actions.integration.view.ActionViewRow
import com.pritelor.library.feature.today.view.TodayIntent
import databinding.ItemTemporalCarouselCardBinding

/** Basic UI display of a TemporalCarouselCardVM. */
class TemporalCarouselCardViewHolder(
  parent: ViewGroup,
  private val actionViewRecycler: ActionViewRecycler,
  private val actionLayoutConfig: ActionLayoutConfig,
  private val onClick: (TodayIntent) -> Unit
) : BindingViewHolder<ItemTemporalCarouselCardBinding, GenericCarouselCard>(
  ItemTemporalCarouselCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
) {
  init {
    val actionsRow: ActionViewRow = binding.actions
    actionsRow.setRecycler(actionViewRecycler)
    actionsRow.setActionOnClick { action -> onClick.invoke(TodayIntent.InvokeAction(action, TodayIntent.ActionSection.Carousel)) }
    actionsRow.setLayoutManager(
      ActionLayoutManager(
        actionLayoutConfig.layoutSpec(),
        emptySet()
      )
    )
  }

  override fun bindItem(binding: ItemTemporalCarouselCardBinding, item: TodayItem): Unit = with(binding) {
    // Items of any other TodayItem type leave the views exactly as the last bind left them.
    if (item !is TemporalCarouselCardVM) {
      return
    }
    // The first time string is shown as the title, and the second is what accessibility services
    // read out in its place.
    title.text = item.time.first
    title.contentDescription = item.time.second
    body.text = item.body
    // A null actions map is bound as an empty one, so the row has no actions.
    actions.setActions(item.actions ?: emptyMap())
    // A card without a uri still gets a listener, but tapping it sends nothing.
    root.setOnClickListener {
      item.uri?.let {
        onClick.invoke(TodayIntent.DeepLink(it))
      }
    }
  }
}
