package app.today2

import android.view.LayoutInflater
import android.view.ViewGroup
import actionlayout.ActionLayoutConfig
import actionview.ActionLayoutManager
import action.view.ActionViewRecycler
import com.pritelor.actions.integration.view.ActionViewRow
import com.pritelor.library.feature.today.view.TodayViewIntent
import databinding.ItemTemporalCarouselCardBinding

/** Basic UI display of a TemporalCarouselCardVM. */
class TemporalCarouselCardViewHolder(
  parent: ViewGroup,
  private val actionViewRecycler: ActionViewRecycler,
  private val actionLayoutConfig: ActionLayoutConfig,
  private val onClick: (TodayViewIntent) -> Unit
) : BindingViewHolder<ItemTemporalCarouselCardBinding, GenericCarouselCard>(
  ItemTemporalCarouselCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
) {
  /**
   * Recycler, action click and layout manager are wired once per holder here, so binding a new
   * item only swaps the actions it shows. Action clicks are tagged as coming from the carousel.
   */
  init {
    val actionsRow: ActionViewRow = binding.actions
    actionsRow.setRecycler(actionViewRecycler)
    actionsRow.setActionOnClick { action -> onClick.invoke(TodayViewIntent.Click(action, TodayViewIntent.ActionSource.Carousel)) }
    actionsRow.setLayoutManager(
      ActionLayoutManager(
        actionLayoutConfig.getLayoutStyle(),
        emptySet()
      )
    )
  }

  override fun ItemTemporalCarouselCardBinding.bindItem(item: TodayItem) {
    // Any other TodayItem leaves the views showing whatever the last bound card set.
    if (item !is TemporalCarouselCardVM) {
      return
    }
    // The first part of time is the shown text and the second is its spoken description.
    title.text = item.time.first
    title.contentDescription = item.time.second
    body.text = item.body
    // A null map clears the row.
    actions.setActions(item.actions ?: emptyMap())
    root.setOnClickListener {
      // A card without a uri ignores taps.
      item.uri?.let {
        onClick.invoke(TodayViewIntent.OpenUri(it))
      }
    }
  }
}
