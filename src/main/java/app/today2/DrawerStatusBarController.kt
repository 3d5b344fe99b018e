/*
 * Tints the action bar and status bar of an activity that hosts a DrawerLayout: as content
 * scrolls, the bars fade from transparent to the primary colour, and opening the drawer makes them
 * solid. setupActivity must run first, because assigning activity rebuilds the colours and the
 * scroll listener, which the caller then fetches and attaches to its RecyclerView.
 * transparentDrawable is shared state: the scroll listener writes the faded colour into it, and
 * onDrawerClosed and applyTransparentBackground reapply it. detach drops the activity and swaps in
 * a listener with no overrides.
 */
package app.today2

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.view.animation.Interpolator
import androidx.appcompat.app.AppCompatActivity
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.core.graphics.ColorUtils
import androidx.core.math.MathUtils
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import com.selbero.azimov.model.ResourceUtils
import schedule2.ColorResources

open class DrawerStatusBarController(context: Context) : DrawerLayout.DrawerListener {

    /**
     * Starts transparent, but after any scroll it holds primaryColor at the scroll-derived alpha,
     * so it is the current bar colour rather than always transparent.
     */
    protected val transparentDrawable = ColorDrawable(Color.TRANSPARENT)
    protected val primaryDrawable = ColorDrawable(context.getColor(ColorResources.primary))
    protected var primaryColor = context.getColor(ColorResources.primary)
    protected var accentColor = context.getColor(ColorResources.accent)
    /**
     * Replaced rather than mutated when activity changes, so a listener fetched before
     * setupActivity stays the idle one.
     */
    var scrollListener: RecyclerView.OnScrollListener = IdleScrollListener()
        protected set

    protected open var activity: FragmentActivity? = null
        set(value) {
            field = value
            value?.let {
                accentColor = it.getColor(ColorResources.accent)
                primaryColor = ResourceUtils.getColor(it, ColorResources.primary)

                primaryDrawable.color = primaryColor

                // Fades the bar colour in over three action bar heights of scrolling.
                scrollListener = object : RecyclerView.OnScrollListener() {
                    private val interpolator: Interpolator = FastOutSlowInInterpolator()
                    // Zero if there is no action bar or it has no height yet; onScrolled then
                    // retries the lookup.
                    private var threshold = getActionBarHeight(it) * 3
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        if (threshold == 0) {
                            threshold = getActionBarHeight(it) * 3
                        }

                        // Example: a 56 px bar gives a threshold of 168. Offset 0 gives alpha 0,
                        // and an offset of 168 or more gives an input of 1 or above, clamped to
                        // alpha 255.
                        val interpolatedOffset =
                            interpolator.getInterpolation(recyclerView.computeVerticalScrollOffset() / threshold.toFloat())

                        val alpha =
                            (MathUtils.clamp(interpolatedOffset, 0f, 1f) * 255).toInt()

                        val color = ColorUtils.setAlphaComponent(primaryColor, alpha)
                        transparentDrawable.color = color
                        it.window?.statusBarColor = color
                    }
                }
            } ?: run {
                scrollListener = ResetScrollListener()
            }
        }

    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
    }

    override fun onDrawerClosed(drawerView: View) {
        // Posted to the drawer view, so the restore runs later on the UI thread rather than inside
        // this callback. It returns both bars to the last scroll-faded colour.
        activity?.let { hostActivity ->
            drawerView.post {
                applyActionBarBackground(hostActivity, transparentDrawable)
                hostActivity.window.statusBarColor = transparentDrawable.color
            }
        }
    }

    /**
     * With the drawer open, the action bar is solid primary and the status bar uses accentColor
     * rather than the primary colour.
     */
    override fun onDrawerOpened(drawerView: View) {
        activity?.let { hostActivity ->
            applyActionBarBackground(hostActivity, primaryDrawable)
            hostActivity.window?.statusBarColor = accentColor
        }
    }

    override fun onDrawerStateChanged(newState: Int) {
    }

    /**
     * Tries the framework action bar first, then the AppCompat support bar, and returns 0 if
     * neither exists.
     */
    protected fun getActionBarHeight(activity: FragmentActivity): Int {
        return (activity.actionBar?.height
            ?: (activity as? AppCompatActivity)?.supportActionBar?.height
            ?: 0)
    }

    protected fun applyActionBarBackground(activity: FragmentActivity, bg: Drawable) {
        if (activity.actionBar == null) {
            (activity as? AppCompatActivity)?.supportActionBar?.apply {
                setDisplayShowTitleEnabled(false)
                setBackgroundDrawable(bg)
                elevation = 0f
            }
        } else {
            activity.actionBar?.apply {
                setDisplayShowTitleEnabled(false)
                setBackgroundDrawable(bg)
                elevation = 0f
            }
        }
    }

    /**
     * The assignment comes first so the setter builds the scroll listener for this activity. The
     * window flags then let content draw under a transparent status bar.
     */
    fun setupActivity(activity: FragmentActivity) {
        this.activity = activity
        activity.window?.apply {
            decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            statusBarColor = Color.TRANSPARENT
        }
    }

    fun detach() {
        activity = null
    }

    fun applyTransparentBackground() {
        activity?.let {
            applyActionBarBackground(it, transparentDrawable)
            it.window?.statusBarColor = transparentDrawable.color
        }
    }

    class ResetScrollListener : RecyclerView.OnScrollListener()

    class IdleScrollListener : RecyclerView.OnScrollListener()
}
