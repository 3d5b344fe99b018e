/*
 * Builds the backgrounds, icons and checked/unchecked color state lists that filter views use,
 * from colors and dimensions read once, when the object is constructed. Colors come from
 * resolveColor, which takes a color override found by name first, then a base color, then the
 * resource value. The create methods build new drawables on each call and tint them with SRC_IN
 * through applyTint. Subclasses can change the results by overriding the protected open properties
 * and getters, which are read only when a drawable or state list is built.
 */
package app.filters.style

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.selbero.azimov.model.ResourceUtils
import schedule2.Colors
import schedule2.Drawables
import schedule2.Ids

/**
 * Every property is read from the constructor's context, so a theme or configuration change needs
 * a new instance.
 */
open class DefaultFilterStyle(context: Context) : FilterStyle {

    /**
     * These name lookups can give null, since they are passed as resolveColor's nullable fallback;
     * when one is null, resolveColor uses the resource's own color.
     */
    private val primaryColor = ResourceUtils.getColorByName(context, "filters_primary_color", false)
    private val secondaryColor = ResourceUtils.getColorByName(context, "filters_secondary_color", false)
    private val defaultCheckedStrokeColor = ResourceUtils.getColorByName(context, "filters_secondary_color", false)
    private val defaultDisabledColor = ResourceUtils.getColorByName(context, "filters_dark_gray", false)
    private val defaultRippleColor = ResourceUtils.getColorByName(context, "filters_light_gray", false)

    override val cornerRadius = ResourceUtils.getColor(context, Colors.corner_radius)

    /**
     * Example: if a color named after the text_color resource exists, it is used; otherwise
     * primaryColor is used; if that is null, the text_color resource value is used.
     */
    override val textColor = resolveColor(context, Colors.text_color, primaryColor)

    override val iconSize = ResourceUtils.getColor(context, Colors.icon_size)

    override val pressedColor = resolveColor(context, Colors.pressed_color, secondaryColor)

    override val paddingStart = ResourceUtils.getColor(context, Colors.padding_start)

    override val chipHeight = ResourceUtils.getColor(context, Colors.chip_height)
    override val minWidth = ResourceUtils.getColor(context, Colors.min_width)
    override val hintColor = resolveColor(context, Colors.hint_color, secondaryColor)

    override val borderWidth = ResourceUtils.getColor(context, Colors.border_width)

    override val rippleColor = resolveColor(context, Colors.ripple_color, defaultRippleColor)
    override val disabledColor = resolveColor(context, Colors.disabled_color, secondaryColor)

    private val strokeWidth = ResourceUtils.getColor(context, Colors.stroke_width)
    /**
     * Read by createFilledBackground to tint its top overlay layer.
     */
    protected open val strokeColor = resolveColor(context, Colors.stroke_color, defaultCheckedStrokeColor)

    protected open val selectedRadius = ResourceUtils.getColor(context, Colors.selected_radius)
    protected open val selectedColor = resolveColor(context, Colors.selected_color, primaryColor)

    protected open val textSize = ResourceUtils.getColor(context, Colors.text_size)

    protected open val textPaddingStart = ResourceUtils.getColor(context, Colors.text_padding_start)
    protected open val textPaddingEnd = ResourceUtils.getColor(context, Colors.text_padding_end)

    private val iconTint = resolveColor(context, Colors.icon_tint, primaryColor)
    protected open val tintColor = resolveColor(context, Colors.tint_color, secondaryColor)

    private val disabledTextSize = ResourceUtils.getColor(context, Colors.disabled_text_size)
    protected open val selectedTextColor = resolveColor(context, Colors.selected_text_color, secondaryColor)

    private val selectedTintColor = resolveColor(context, Colors.selected_tint_color, secondaryColor)

    protected open val checkedStrokeColor = resolveColor(context, Colors.checked_stroke_color, secondaryColor)
    protected open val checkedTextColor = resolveColor(context, Colors.checked_text_color, secondaryColor)

    protected open val iconColor = resolveColor(context, Colors.icon_color, secondaryColor)
    protected open val overlayColor = resolveColor(context, Colors.overlay_color, defaultDisabledColor)

    override val elevation = ResourceUtils.getColor(context, Colors.elevation)

    private val rippleHeight = ResourceUtils.getColor(context, Colors.tint_color)
    private val rippleWidth = ResourceUtils.getColor(context, Colors.disabled_text_size)

    /**
     * Stacks the outline background under the tinted overlay, in that array order; returns null if
     * either drawable cannot be loaded.
     */
    override fun createFilledBackground(context: Context): Drawable? {
        val outlineBackground = createOutlineBackground(context)
        val overlay = ContextCompat.getDrawable(context, Drawables.filled_overlay)
        // SRC_IN keeps the overlay's shape and alpha but replaces its pixels with strokeColor.
        overlay?.applyTint(strokeColor)
        return if (outlineBackground != null && overlay != null) {
            LayerDrawable(arrayOf(createOutlineBackground(context), overlay))
        } else {
            null
        }
    }

    /**
     * The tint comes from the open strokeWidthValue getter, so a subclass can change it without
     * overriding this method.
     */
    override fun createOutlineBackground(context: Context): Drawable? {
        return ContextCompat.getDrawable(context, Drawables.outline_background)?.apply {
            applyTint(strokeWidthValue)
        }
    }

    /**
     * The cast is unchecked, so this throws if the resource is missing or is not a
     * GradientDrawable.
     */
    override fun createGradientBackground(context: Context): Drawable {
        return (ContextCompat.getDrawable(
            context,
            Drawables.gradient_background
        ) as GradientDrawable).apply {
            colors = intArrayOf(
                textPaddingEnd,
                textPaddingStart
            )
        }
    }

    /**
     * Gives a two-state icon: the checked icon while the view is checked, the unchecked icon in
     * every other state.
     */
    override fun createCheckedDrawable(context: Context): Drawable {
        val checkedDrawable =
            ContextCompat.getDrawable(
                context,
                Drawables.checked_icon
            )?.apply {
                setTint(tintColor)
            }

        val uncheckedDrawable = ContextCompat.getDrawable(context, Drawables.unchecked_icon)?.apply {
            setTint(
                checkedIconColor
            )
        }

        return StateListDrawable().apply {
            addState(
                intArrayOf(android.R.attr.state_checked),
                checkedDrawable
            )
            // An empty state set matches any state, and StateListDrawable uses the first entry
            // that matches, so this catch-all must be added after the checked entry.
            addState(intArrayOf(), uncheckedDrawable)
        }
    }

    /**
     * Both backgrounds load the same resource; mutate() gives each copy its own state, so tinting
     * the pressed copy does not change the default copy.
     */
    override fun createStateBackground(context: Context): Drawable {
        val defaultBackground = (ContextCompat.getDrawable(
            context,
            Drawables.state_background
        )?.mutate() as? LayerDrawable)?.apply {
            // Layers are found by id; if a layer is missing, or the border is not a
            // GradientDrawable, that step is skipped. A resource that is not a LayerDrawable makes
            // the whole entry null.
            val border = findDrawableByLayerId(Ids.border)
            (border as? GradientDrawable)?.setStroke(1, textSize)
            findDrawableByLayerId(Ids.fill)?.applyTint(textSize)
        }

        val selectedBackground = (ContextCompat.getDrawable(
            context,
            Drawables.state_background
        )?.mutate() as? LayerDrawable)?.apply {
            findDrawableByLayerId(Ids.border)?.let {
                (it as? GradientDrawable)?.setStroke(1, selectedColor)
            }
            findDrawableByLayerId(Ids.fill)?.applyTint(selectedRadius)
        }

        return StateListDrawable().apply {
            // Pressed is added before the empty catch-all set, so a pressed view shows the
            // selected background.
            addState(intArrayOf(android.R.attr.state_pressed), selectedBackground)
            addState(intArrayOf(), defaultBackground)
        }
    }

    /**
     * A new ColorStateList is built on each read; a checked view gets the first color and any
     * unchecked view the second, because -state_checked matches only the unchecked state.
     */
    override val primaryColorStates: ColorStateList
        get() = ColorStateList(
            arrayOf(
                intArrayOf(android.R.attr.state_checked),
                intArrayOf(-android.R.attr.state_checked)
            ),
            intArrayOf(
                rippleHeight,
                rippleWidth
            )
        )
    override val iconColorStates: ColorStateList
        get() = ColorStateList(
            arrayOf(
                intArrayOf(android.R.attr.state_checked),
                intArrayOf(-android.R.attr.state_checked)
            ),
            intArrayOf(checkedStrokeColor, checkedTextColor)
        )

    override val strokeColorStates: ColorStateList
        get() = ColorStateList(
            arrayOf(
                intArrayOf(android.R.attr.state_checked),
                intArrayOf(-android.R.attr.state_checked)
            ),
            intArrayOf(iconColor, overlayColor)
        )


    override val iconTintStates: ColorStateList
        get() = ColorStateList(
            arrayOf(
                intArrayOf(android.R.attr.state_checked),
                intArrayOf(-android.R.attr.state_checked)
            ),
            intArrayOf(
                selectedTextColor,
                disabledTextColor
            )
        )

    override fun getAppliedIcon(context: Context): Drawable? =
        ContextCompat.getDrawable(context, Drawables.filter_menu_applied_icon)

    override fun getDefaultIcon(context: Context): Drawable? =
        ContextCompat.getDrawable(context, Drawables.filter_menu_icon)

    /**
     * DrawableCompat.wrap lets the tint work on older API levels; the tint comes from the open
     * iconTintValue getter.
     */
    override fun createCheckIcon(context: Context): Drawable? {
        return ContextCompat.getDrawable(context, Drawables.check_icon)?.let { icon ->
            DrawableCompat.wrap(icon)?.apply {
                DrawableCompat.setTint(this, iconTintValue)
            }
        }
    }

    /**
     * Member extension, usable only inside this class and its subclasses. From Android Q it uses
     * BlendModeColorFilter; before Q it uses the PorterDuff overload with the same SRC_IN mode.
     */
    fun Drawable.applyTint(color: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            colorFilter = BlendModeColorFilter(color, BlendMode.SRC_IN)
        } else {
            setColorFilter(color, PorterDuff.Mode.SRC_IN)
        }
    }

    // Prefers a color override named after the resource, then the given fallback, then the resource itself.
    protected fun resolveColor(context: Context, attrId: Int, fallback: Int?): Int {
        // The resource's entry name is the key for the override lookup by name.
        val colorTokenName = ResourceUtils.getResourceName(attrId)
        // When the fallback is non-null, the resource's own color is never read.
        return ResourceUtils.getColorByName(context, colorTokenName, false) ?: fallback ?: ResourceUtils.getColor(context, attrId)
    }

    /**
     * These getters are evaluated on each create call or state-list read, so a subclass override
     * changes the result of every later call.
     */
    protected open val strokeWidthValue: Int
        get() = strokeWidth

    protected open val iconTintValue: Int
        get() = iconTint

    protected open val checkedIconColor: Int
        get() = disabledTextSize

    protected open val disabledTextColor: Int
        get() = selectedTintColor

}
