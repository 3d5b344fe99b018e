/*
 * Fades the status bar toward the primary colour as drawer content scrolls. Call attach first. It
 * sets the activity, which loads the colours, and creates the interpolator. It lays the window out
 * under the status bar and sets the status bar and action bar from the shared transparent
 * drawable. If a drawer layout is found, it also registers this as a drawer listener and sizes the
 * padding view. updateStatusBarAlpha then turns a scroll offset into an alpha and writes the
 * colour to both that drawable and the window's status bar.
 */
package discover.util

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.animation.Interpolator
import androidx.core.graphics.ColorUtils
import androidx.core.math.MathUtils
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentActivity
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import app.R
import com.selbero.azimov.model.ResourceUtils
import app.today2.DrawerStatusBarController as BaseDrawerStatusBarController
import schedule2.ColorResources

/**
 * Controls the status bar color while the drawer scrolls
 */
class DrawerStatusBarController(context: Context) : BaseDrawerStatusBarController(context) {

    /**
     * Backing field for the overridden activity property. It changes only through its setter.
     */
    private var activity2: FragmentActivity? = null
    /**
     * Setting a non-null activity reloads the accent and primary colours, while setting null
     * leaves the previous colours in place.
     */
    override var activity: FragmentActivity?
        get() = activity2
        set(activity) {
        this.activity2 = activity

        activity2?.let {
            accentColor = it.getColor(ColorResources.accent)
            primaryColor = ResourceUtils.getColor(it, ColorResources.primary)
            primaryDrawable.color = primaryColor
        }
        }

    private lateinit var interpolator: Interpolator

    /**
     * Stays zero until attach runs, and updateStatusBarAlpha recomputes it when it is zero so the
     * offset is never divided by zero.
     */
    private var scrollRange = 0

    fun attach(activity: FragmentActivity) {
        this.activity = activity
        interpolator = FastOutSlowInInterpolator()
        scrollRange = getActionBarHeight(activity) * 3

        activity.window?.let { window ->
            // Update the window to support the transparent status bar
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
            window.statusBarColor = transparentDrawable.color
        }
        // Update the actionbar to be a transparent color
        applyActionBarBackground(activity, transparentDrawable)

        (activity.findViewById<View>(R.id.drawerLayout) as DrawerLayout?)?.let { drawerLayout ->
            val a11yBlocker = drawerLayout.findViewById<View>(R.id.leftDrawerViewPadding)
            a11yBlocker?.visibility = View.GONE

            drawerLayout.addDrawerListener(this)

            // Get the main content container
            val mainContainer = drawerLayout.findViewById<View>(R.id.leftDrawer) ?: return

            // Get the expanded height
            var height = mainContainer.rootWindowInsets.systemWindowInsetTop +
                    getActionBarHeight(activity)

            // Resize the padding view to the expanded height
            val leftDrawerViewPadding: View = mainContainer
                .findViewById(R.id.leftDrawerViewPadding) ?: return
            val params = leftDrawerViewPadding.layoutParams as ViewGroup.LayoutParams
            params.height = height
            // Reassigning the params is what applies the new height, because only changing the
            // height field does not request a new layout.
            leftDrawerViewPadding.layoutParams = params
        }
    }

    fun updateStatusBarAlpha(offset: Int) {

        if (activity == null) {
            return
        } else if (scrollRange == 0) {
            activity?.let {
                scrollRange = getActionBarHeight(it) * 3
            }
        }

        // The offset is scaled by scrollRange, eased, then clamped: with scrollRange 300, an
        // offset of 600 gives input 2.0, fraction 1 and alpha 255, and negative offsets give alpha
        // 0.
        val fraction = MathUtils.clamp(interpolator.getInterpolation(offset.toFloat() / scrollRange), 0.0f, 1.0f)
        // For example, a fraction of 0.5 gives 127.5, which is truncated to 127.
        val alpha = (255 * fraction).toInt()
        val color = ColorUtils.setAlphaComponent(primaryColor, alpha)
        transparentDrawable.color = color
        activity?.window?.statusBarColor = color
    }
}
