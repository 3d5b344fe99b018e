package app.ui.scroll

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import kotlin.math.sign

/**
 * A [LinearSmoothScroller] that adds additional 'snap' behaviour (see also [PagerSnapHelper]) when scrolling.
 *
 * If the target position is more than [snapThreshold] items away from the first visible position, the scroller first
 * jumps to the position [snapThreshold] items before the target and then smooth scrolls the remaining items.
 *
 * If the target position is at most [snapThreshold] items away, the snap will be skipped and a regular smooth scroll will take place.
 *
 * Use [leadingOffset] 0 to keep the default snap preferences.
 */
open class SnapScrollLayoutManager(
    context: Context,
    protected open val leadingOffset: Int = 0,
    orientation: Int = 0,
    protected open val snapThreshold: Int = Defaults.SNAP_THRESHOLD,
    protected open val snapDuration: Int = Defaults.SNAP_DURATION
) : LinearSmoothScroller(context) {

    companion object Defaults {
        const val SNAP_THRESHOLD = 8 // targets more than 8 positions away are jumped to before smooth scrolling
        const val SNAP_DURATION = 200
    }

    protected open var firstVisiblePosition: Int = 0
    /**
     * Only ever set to true here, so the jump happens at most once per instance.
     */
    protected open var pendingSnap = true

    init {
        targetPosition = orientation
    }

    /**
     * Captured before the superclass start logic so the first interim target measures from where
     * the scroll began. With a layout manager that is not a LinearLayoutManager, the previous
     * value is kept (0 on a new instance).
     */
    override fun onStart() {
        (layoutManager as? LinearLayoutManager)?.let { layoutManager ->
            firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
        }
        super.onStart()
    }

    /**
     * A non-zero leadingOffset replaces the superclass value outright.
     */
    override fun getVerticalSnapPreference(): Int {
        // if leadingOffset is 0, fall back to default behaviour
        return if (leadingOffset == 0) super.getVerticalSnapPreference() else leadingOffset
    }

    override fun getHorizontalSnapPreference(): Int {
        // if leadingOffset is 0, fall back to default behaviour
        return if (leadingOffset == 0) super.getHorizontalSnapPreference() else leadingOffset
    }

    override fun updateActionForInterimTarget(action: RecyclerView.SmoothScroller.Action?) {
        if (pendingSnap) {
            pendingSnap = false
            val delta = targetPosition - firstVisiblePosition
            // Example with threshold 8: target 20 and first visible 2 gives delta 18, so the action
            // jumps to 12. Target 0 and first visible 20 gives delta -20, so it jumps to 8.
            if (abs(targetPosition - firstVisiblePosition) > snapThreshold) {
                val direction = delta.sign
                action?.jumpTo(targetPosition - (snapThreshold * direction))
                return
            }
        }
        // Reached after the one-time jump, or at once when the distance is within the threshold.
        super.updateActionForInterimTarget(action)
    }

    override fun calculateTimeForScrolling(targetPosition: Int): Int {
        return snapDuration
    }
}
