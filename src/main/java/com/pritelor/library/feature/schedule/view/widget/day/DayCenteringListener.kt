/*
 * Turns a day strip's spare width into equal item margins on the first layout where the scroll
 * range is positive, an adapter is set and a first decoration exists, then unregisters itself.
 * That first decoration must be a DayItemDecoration or the cast throws, and a DaySelector may
 * scroll only when the computed spacing is 0.
 */
package com.pritelor.library.feature.schedule.view.widget.day

import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.max

open class DayCenteringListener(protected val recyclerView: RecyclerView) :
    ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        val totalSizeOfItems = recyclerView.computeHorizontalScrollRange()
        val adapter = recyclerView.adapter
        val itemDecoration = if (recyclerView.itemDecorationCount > 0) {
            recyclerView.getItemDecorationAt(0) as DayItemDecoration?
        } else {
            null
        }

        if (totalSizeOfItems > 0 && adapter != null && itemDecoration != null) {
            // Example: width 1000, no padding, scroll range 700, 3 items, old spacing 10 gives
            // (300 / 3 + 20) / 2 = 60; a negative result clamps to 0.
            val recyclerWidth =
                (recyclerView.measuredWidth - recyclerView.paddingStart - recyclerView.paddingEnd - totalSizeOfItems)
            // Share the free width among the items, half on each side
            val spacing = max(
                ((recyclerWidth / adapter.itemCount) + itemDecoration.spacing * 2) / 2,
                0
            )
            // Unregistered before notifyDataSetChanged so the relayout it causes does not run this
            // again.
            recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)

            (recyclerView as? DaySelector)?.canScroll = spacing == 0

            if (itemDecoration.spacing != spacing) {
                itemDecoration.spacing = spacing
                recyclerView.adapter?.notifyDataSetChanged()
            }
        }
    }
}
