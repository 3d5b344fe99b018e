/*
 * Resolves every dimension and colour of ColorTheme from Android resources once, in the
 * constructor, and keeps the results as plain Int fields. Dimensions come through
 * ResourceUtils.getDimensionPixelSize with keys from Dimens. Colours come through
 * ContextCompat.getColor from the app's colour resources, which gives packed ARGB ints. Because
 * the values are captured at construction, a later configuration change such as switching to night
 * mode is not picked up until a new instance is built with a fresh context.
 */
package app.theme2

import android.content.Context
import androidx.core.content.ContextCompat
import app.R
import com.selbero.azimov.model.ResourceUtils
import schedule2.Dimens

/**
 * [ColorTheme] implementation that reads its values from resources.
 */
open class ResourceThemeDimensions(context: Context) : ColorTheme {

    /**
     * The context is only a constructor parameter and is never stored in a field, so an instance
     * does not keep a reference to it.
     */
    override val buttonPadding: Int = ResourceUtils.getDimensionPixelSize(context, Dimens.buttonPadding)
    override val badgeSize: Int = ResourceUtils.getDimensionPixelSize(context, Dimens.badgeSize)

    /**
     * The class is open, so a subclass may override single values, but every initializer here
     * still runs first inside the superclass constructor.
     */
    override val sectionSpacing: Int = ResourceUtils.getDimensionPixelSize(context, Dimens.sectionSpacing)
    override val cardSpacing: Int = ResourceUtils.getDimensionPixelSize(context, Dimens.cardSpacing)

    override val strokeWidth: Int = ResourceUtils.getDimensionPixelSize(context, Dimens.strokeWidth)
    override val pageMargin: Int = ResourceUtils.getDimensionPixelSize(context, Dimens.pageMargin)
    override val headerHeight: Int = ResourceUtils.getDimensionPixelSize(context, Dimens.headerHeight)
    override val iconSize: Int = ResourceUtils.getDimensionPixelSize(context, Dimens.iconSize)
    override val gridSpacing: Int = ResourceUtils.getDimensionPixelSize(context, Dimens.gridSpacing)
    override val listPadding: Int = ResourceUtils.getDimensionPixelSize(context, Dimens.listPadding)
    override val cardRadius: Int = ResourceUtils.getDimensionPixelSize(context, Dimens.cardRadius)
    override val rowHeight: Int = ResourceUtils.getDimensionPixelSize(context, Dimens.rowHeight)
    override val tabHeight: Int = ResourceUtils.getDimensionPixelSize(context, Dimens.tabHeight)
    override val dividerWidth: Int = ResourceUtils.getDimensionPixelSize(context, Dimens.dividerWidth)
    override val chipRadius: Int = ResourceUtils.getDimensionPixelSize(context, Dimens.chipRadius)
    override val toolbarHeight: Int = ResourceUtils.getDimensionPixelSize(context, Dimens.toolbarHeight)
    override val sheetRadius: Int = ResourceUtils.getDimensionPixelSize(context, Dimens.sheetRadius)

    // Colours, read the same way: once, at construction.
    override val accentColor: Int = ContextCompat.getColor(context, R.color.discover_accent_color)
    /**
     * For a colour state list resource, getColor returns its default colour, so state-dependent
     * variants are lost.
     */
    override val backgroundColor: Int = ContextCompat.getColor(context, R.color.discover_background_color)
    override val badgeColor: Int = ContextCompat.getColor(context, R.color.discover_badge_color)
    override val borderColor: Int = ContextCompat.getColor(context, R.color.discover_border_color)
    /**
     * ContextCompat.getColor throws Resources.NotFoundException for an id missing from the
     * context's resources, so construction fails instead of returning a partly filled theme.
     */
    override val bottomGradientColor: Int = ContextCompat.getColor(context, R.color.discover_bottom_gradient_color)
    override val contentColor: Int = ContextCompat.getColor(context, R.color.discover_content_color)
    override val dividerColor: Int = ContextCompat.getColor(context, R.color.discover_divider_color)
    override val iconColor: Int = ContextCompat.getColor(context, R.color.discover_icon_color)
    override val overlayColor: Int = ContextCompat.getColor(context, R.color.discover_overlay_color)
    override val primaryColor: Int = ContextCompat.getColor(context, R.color.discover_primary_color)
    override val surfaceColor: Int = ContextCompat.getColor(context, R.color.discover_surface_color)
    override val textColor: Int = ContextCompat.getColor(context, R.color.discover_text_color)
    override val topBarColor: Int = ContextCompat.getColor(context, R.color.discover_top_bar_color)
    override val topGradientColor: Int = ContextCompat.getColor(context, R.color.discover_top_gradient_color)
}
