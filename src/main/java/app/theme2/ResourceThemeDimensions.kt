package app.theme2

import android.content.Context
import com.selbero.azimov.model.ResourceUtils
import schedule2.Dimens

/**
 * [ColorTheme] implementation that reads its values from resources.
 */
open class ResourceThemeDimensions(context: Context) : ColorTheme {

    /**
     * Every dimension is an eagerly initialized val, read once from the given context when the
     * instance is constructed. The context is a plain constructor parameter, not a property, so it
     * is not kept afterwards. Later resource changes, such as a configuration change, only show up
     * in a newly created instance. Values are pixel sizes as Ints.
     */
    override val buttonPadding: Int = ResourceUtils.getDimensionPixelSize(context, Dimens.buttonPadding)
    override val badgeSize: Int = ResourceUtils.getDimensionPixelSize(context, Dimens.badgeSize)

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

}
