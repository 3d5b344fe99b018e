package app.theme2

/**
 * Sizes of the Discover screens' parts (paddings, spacings, radii, heights), in pixels, and their
 * colours (ARGB ints). [ResourceThemeDimensions] reads them from resources.
 */
interface ColorTheme {
    val buttonPadding: Int
    val badgeSize: Int
    val sectionSpacing: Int
    val cardSpacing: Int
    val strokeWidth: Int
    val pageMargin: Int
    val headerHeight: Int
    val iconSize: Int
    val gridSpacing: Int
    val listPadding: Int
    val cardRadius: Int
    val rowHeight: Int
    val tabHeight: Int
    val dividerWidth: Int
    val chipRadius: Int
    val toolbarHeight: Int
    val sheetRadius: Int

    val accentColor: Int
    val backgroundColor: Int
    val badgeColor: Int
    val borderColor: Int
    val bottomGradientColor: Int
    val contentColor: Int
    val dividerColor: Int
    val iconColor: Int
    val overlayColor: Int
    val primaryColor: Int
    val surfaceColor: Int
    val textColor: Int
    val topBarColor: Int
    val topGradientColor: Int
}
