/*
 * Reports a direction change only after more than 1000 pixels of scrolling one way, toggling
 * between an expanded and a collapsed state.
 */
package app.detail2

import androidx.recyclerview.widget.RecyclerView

abstract  class ScrollDirectionListener : RecyclerView.OnScrollListener() {
    private var scrollAccumulator: Int = 0
    private var expanded: Boolean = true

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        when {
            scrollAccumulator > 1000 && expanded -> {
                onScrolledUp()
                expanded = false
                scrollAccumulator = 0
            }

            scrollAccumulator < -1000 && !expanded -> {
                onScrolledDown()
                expanded = true
                scrollAccumulator = 0
            }
        }
        // Movement against the pending direction is ignored, not subtracted. The threshold is
        // tested before dy is added, so the callback fires on the scroll event after the total
        // passes 1000.
        if (expanded && dy > 0 || !expanded && dy < 0) {
            scrollAccumulator += dy
        }
    }

    abstract fun onScrolledUp()
    abstract fun onScrolledDown()

    companion object {
    }

}
