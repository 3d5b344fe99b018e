/*
 * A bottom bar entry that inflates its own view and fills in icon, label, tag, content description
 * and click listener from a Builder. It adds itself to the builder's BottomBarView during
 * construction. All setup runs in the init block, so a built item is already shown in its bar. The
 * Builder is the only way to create one, and building without a bar throws. The tint comes from
 * the builder, or from the theme attribute when unset, and colours both icon and label.
 */
package com.selbero.azimov.model

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.res2.Attrs as AttrRes
import app.res2.LayoutRes
import app.res2.ResourceIds
import androidx.core.graphics.drawable.DrawableCompat as DrawableUtils
import com.selbero.azimov.view.BottomBarView
import res.DimenRes as DimensionRes
import res.StyleRes
import util.Logger

open class BottomBarItem private constructor(builder : Builder) {

    companion object Defaults {
    }

    private val rootView : View
    private val tintColor : Int
    private val iconView : ImageView?
    private val labelView : TextView?
    init {
        val bar = builder.bar
                ?: error("BarItemBuilder was not attached to a BottomBarView")

        // The bar is passed as parent for layout parameters but the view is not attached yet;
        // addToBar attaches it.
        rootView = inflateView(bar)
        tintColor = builder.color
                ?: ResourceUtils.Theme.from(bar.context).getColor(AttrRes.bottomBarTint).resolve()

        // grab the view shortcuts
        iconView = rootView.findViewById(ResourceIds.bottomBarIcon)

        // warn if ImageView was not found
        if (iconView == null) {
            Logger.info("BarItem", "ImageView missing from bottom bar view")
        }

        labelView = rootView.findViewById(ResourceIds.bottomBarLabel)

        // warn if TextView was not found
        if (labelView == null) {
            Logger.info("BarItem", "TextView missing from bottom bar view")
        }

        setTag(builder.tag)
        setIcon(builder.icon, builder.hasIcon)
        setLabel(builder.label, builder.showLabel)

        // setup the content description and listener
        rootView.contentDescription = builder.label
        rootView.setOnClickListener(builder.clickListener)

        // Attaching comes last, so the bar receives a fully configured view.
        addToBar(bar)
    }

    private fun addToBar(bar : BottomBarView) {
        // Zero width with weight 1 makes the items share the bar width equally. For example, four
        // items each get a quarter.
        val params = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
            weight = 1f
        }

        bar.addItem(rootView, params)
        // Adding any item makes the bar visible, even if it was hidden before.
        bar.visibility = View.VISIBLE
    }

    private fun inflateView(bar: BottomBarView) : View {
        return LayoutInflater.from(bar.context).inflate(LayoutRes.bottomBarItem, bar, false)
    }

    private fun setIcon(icon: Drawable?, hasIcon : Boolean) {
        val safeIcon = icon ?: return
        val safeImage = iconView ?: return

        if (!hasIcon) {
            safeImage.visibility = View.GONE
            return
        }

        // mutate gives this drawable its own state, so the tint does not change other users of the
        // same drawable.
        val iconDrawable = safeIcon.mutate()

        // tint the icon and set on the view
        DrawableUtils.setTint(iconDrawable, tintColor)
        safeImage.setImageDrawable(safeIcon)
        safeImage.visibility = View.VISIBLE
    }

    private fun setTag(tag: Any?) {
        rootView.tag = tag
    }

    /**
     * An empty label returns without touching the view, so the layout's own text and visibility
     * remain. Hiding happens only for a non-empty label with showLabel false.
     */
    fun setLabel(label: CharSequence, showLabel : Boolean) {
        val safeLabel = labelView ?: return
        if (label.isEmpty()) {
            return
        }

        if (!showLabel) {
            safeLabel.visibility = View.GONE
            return
        }

        safeLabel.setTextColor(tintColor)
        safeLabel.textSize = ResourceUtils.getTextSize("bottombar_textSize", DimensionRes.bottomBarTextSize)
        safeLabel.setTypeface(null, ResourceUtils.getInteger("bottombar_textStyle", StyleRes.bottomBarTextStyle))
        safeLabel.text = label
    }

    /**
     * Setters return the builder through apply, for chaining. The properties can be read but only
     * changed through these methods.
     */
    open class Builder(val label : CharSequence, val icon: Drawable?) {

        /**
         * Fixed at creation from whether an icon was passed.
         */
        val hasIcon : Boolean = icon != null
        var showLabel : Boolean = true
            private set
        var tag : Any? = null
            private set
        var bar : BottomBarView? = null
            private set
        var color : Int? = null
            private set

        var clickListener : View.OnClickListener? = null
            private set

        open fun setTag(tag: Any?) = apply {
            this.tag = tag
        }



        open fun setBottomBar(barView: BottomBarView?) = apply {
            this.bar = barView
        }

        /**
         * Building without a bar throws IllegalStateException from the item's init block. show
         * avoids this by returning null.
         */
        open fun build() : BottomBarItem = BottomBarItem(this)

        fun hideLabel() = apply {
            showLabel = false
        }

        open fun setClickListener(clickListener: View.OnClickListener?) = apply {
            this.clickListener = clickListener
        }

        /**
         * Wraps the runnable in a listener that ignores the clicked view. A null clears any
         * listener set earlier, including one from setClickListener.
         */
        open fun setOnClick(runnable: Runnable?) = apply {
            if (runnable == null) {
                this.clickListener = null
                return@apply
            }

            val listener = View.OnClickListener {
                runnable.run()
            }

            this.clickListener = listener
        }

        /** Same as setOnClick. */
        open fun setAction(runnable: Runnable?) = setOnClick(runnable)

        /** Same as setBottomBar. */
        open fun attachTo(barView: BottomBarView?) = setBottomBar(barView)

        /** Builds the item into its bar; without a bar (none found yet) nothing is shown. */
        open fun show() : BottomBarItem? = if (bar != null) build() else null

        /**
         * Leaving this null makes the item use the theme's tint.
         */
        fun setColor(color : Int?) = apply {
            this.color = color
        }
    }

}
