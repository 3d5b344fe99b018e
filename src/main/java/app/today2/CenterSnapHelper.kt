/*
 * Snaps a horizontally scrolling RecyclerView so that one item lines up with a point near the
 * start of the list. That point is half of itemSpacing past the start padding, or the middle of
 * the visible space when that space is narrower than itemSpacing. findSnapView and
 * findTargetSnapPosition both pick the attached child nearest that point.
 * calculateDistanceToFinalSnap returns the x scroll that brings a view's center onto the point.
 * Layout managers that cannot scroll horizontally get no snapping.
 */
package app.today2

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import res.ScheduleDimens
import kotlin.math.abs

/**
 * SnapHelper that centers the snapped view within a container
 *
 * @param context Context for accessing resources
 */
class CenterSnapHelper(context: Context) : SnapHelper() {

    private var orientationHelper: OrientationHelper? = null
    /**
     * Width in pixels that places the snap point.
     */
    private val itemSpacing = context.resources.getDimensionPixelSize(ScheduleDimens.itemSpacing)

    /**
     * Returns a horizontal helper for the given layout manager, keeping the held one only when it
     * belongs to that same manager.
     */
    private fun getOrientationHelper(layoutManager: RecyclerView.LayoutManager?): OrientationHelper {
        var helper = orientationHelper
        if (helper == null || helper.layoutManager !== layoutManager) {
            helper = OrientationHelper.createHorizontalHelper(layoutManager)
        }
        return helper
    }

    /**
     * A positive result means the child lies past the snap point and the list scrolls forward by
     * that many pixels. For example, with start padding 16, itemSpacing 200, and a child starting
     * at 300 that is 100 wide, the result is 350 - 116 = 234.
     */
    private fun distanceToCenter(targetView: View, helper: OrientationHelper): Int {
        val childCenter = helper.getDecoratedStart(targetView) +
                (helper.getDecoratedMeasurement(targetView) / 2)

        // Center within the first itemSpacing of the container when it fits, else within the whole container
        val containerCenter = if (helper.totalSpace >= itemSpacing) {
            helper.startAfterPadding + (itemSpacing / 2)
        } else {
            helper.startAfterPadding + (helper.totalSpace / 2)
        }

        return childCenter - containerCenter
    }

    /**
     * Returns null when no children are attached. On a tie the earlier child wins, because only a
     * strictly smaller distance replaces the current best.
     */
    private fun findCenterView(layoutManager: RecyclerView.LayoutManager, helper: OrientationHelper): View? {
        val childCount = layoutManager.childCount
        if (childCount == 0) return null

        var closestView: View? = null
        var absClosestDistance = Int.MAX_VALUE

        // Same container center as in distanceToCenter
        val containerCenter = if (helper.totalSpace >= itemSpacing) {
            helper.startAfterPadding + (itemSpacing / 2)
        } else {
            helper.startAfterPadding + (helper.totalSpace / 2)
        }

        // Find the view closest to the center of our container
        for (i in 0 until childCount) {
            val child = layoutManager.getChildAt(i)

            val childCenter = if (helper.totalSpace >= itemSpacing) {
                // Container holds at least itemSpacing: measure from start of item
                helper.getDecoratedStart(child)
            } else {
                // Otherwise measure from center of item
                helper.getDecoratedStart(child) + (helper.getDecoratedMeasurement(child) / 2)
            }

            val centerDistance = abs(childCenter - containerCenter)

            if (centerDistance < absClosestDistance) {
                absClosestDistance = centerDistance
                closestView = child
            }
        }

        return closestView
    }

    override fun calculateDistanceToFinalSnap(
        layoutManager: RecyclerView.LayoutManager, targetView: View
    ): IntArray? {
        // Only out[0], the x distance, is ever non-zero, since snapping is horizontal only.
        val out = IntArray(2)

        if (layoutManager.canScrollHorizontally()) {
            out[0] = distanceToCenter(targetView, getOrientationHelper(layoutManager))
        } else {
            out[0] = 0
        }

        out[1] = 0
        return out
    }

    override fun findTargetSnapPosition(
        layoutManager: RecyclerView.LayoutManager, velocityX: Int, velocityY: Int
    ): Int {
        // A fling moves one item on from the centred one, in the fling's direction.
        if (!layoutManager.canScrollHorizontally() || layoutManager.itemCount == 0) return RecyclerView.NO_POSITION
        val centerView = findCenterView(layoutManager, getOrientationHelper(layoutManager))
            ?: return RecyclerView.NO_POSITION
        // For example, if the centred item is at position 4, a fling with positive velocityX
        // targets 5 and a negative one targets 3.
        val position = layoutManager.getPosition(centerView)
        val target = when {
            velocityX > 0 -> position + 1
            velocityX < 0 -> position - 1
            else -> position
        }
        // Clamping keeps a fling past either end on the first or last item.
        return target.coerceIn(0, layoutManager.itemCount - 1)
    }

    /**
     * Returning null tells SnapHelper there is no view to snap to.
     */
    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        return if (layoutManager.canScrollHorizontally()) {
            findCenterView(layoutManager, getOrientationHelper(layoutManager))
        } else {
            null
        }
    }
}
