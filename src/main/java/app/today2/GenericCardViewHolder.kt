/*
 * Shows a generic carousel card with a header, a body and one button. Tapping the button or the
 * whole card sends the card's intent to onClick. Styling runs once per holder in init: the three
 * views are registered with ViewStyler, and the button's ripple, stroke, icon and text all take
 * the accent color.
 */
package app.today2

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup
import com.pritelor.library.feature.today.view.TodayIntent
import com.selbero.azimov.Controller
import com.selbero.azimov.model.ResourceUtils
import databinding.ItemGenericCardBinding
import res.ScheduleColors
import styling.ViewStyler

class GenericCardViewHolder(
    parent: ViewGroup,
    private val onClick: (TodayIntent) -> Unit
) : BindingViewHolder<ItemGenericCardBinding, GenericCarouselCard>(
    ItemGenericCardBinding.inflate(
        LayoutInflater.from(parent.context),
        parent,
        false
    )
) {
    init {
        ViewStyler.forContext(Controller.getAppContext()).register(binding.header)
        ViewStyler.forContext(Controller.getAppContext()).register(binding.body)
        ViewStyler.forContext(Controller.getAppContext()).register(binding.button)
        val accentColor = ResourceUtils.getColor(binding.root.context, ScheduleColors.accent)
        binding.button.rippleColor = ColorStateList.valueOf(accentColor)
        binding.button.strokeColor = ColorStateList.valueOf(accentColor)
        binding.button.iconTint = ColorStateList.valueOf(accentColor)
        binding.button.setTextColor(accentColor)
    }

    override fun bindItem(
        binding: ItemGenericCardBinding,
        item: TodayItem
    ) {
        // Items of any other type leave the views as they were.
        if (item is GenericCarouselCard) {
            binding.header.text = item.header
            binding.body.text = item.body
            binding.button.text = item.action
            // Both listeners are set again on each bind, so a recycled holder fires the intent of
            // the item it currently shows.
            binding.button.setOnClickListener {
                onClick(item.intent)
            }
            binding.root.setOnClickListener {
                onClick(item.intent)
            }
        }
    }

}
