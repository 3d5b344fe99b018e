/*
 * Maps short names to R.dimen ids for the Discover screens' parts, plus one for the schedule's
 * date text. Fields hold resource ids, not sizes, so callers resolve them through Resources.
 */
package schedule2;

import app.R;

/** Dimension resources of the Discover screens' parts (see app.theme2.ResourceThemeDimensions). */
public final class Dimens {
    public static final int badgeSize = R.dimen.discover_badge_size;
    public static final int buttonPadding = R.dimen.discover_button_padding;
    public static final int cardRadius = R.dimen.discover_card_radius;
    public static final int cardSpacing = R.dimen.discover_card_spacing;
    public static final int chipRadius = R.dimen.discover_chip_radius;
    public static final int dividerWidth = R.dimen.discover_divider_width;
    public static final int gridSpacing = R.dimen.discover_grid_spacing;
    public static final int headerHeight = R.dimen.discover_header_height;
    public static final int iconSize = R.dimen.discover_icon_size;
    public static final int listPadding = R.dimen.discover_list_padding;
    public static final int pageMargin = R.dimen.discover_page_margin;
    public static final int rowHeight = R.dimen.discover_row_height;
    /**
     * The only entry not taken from a discover_ prefixed resource; it points at the schedule's
     * date text size.
     */
    public static final int schedule_date_text_size = R.dimen.schedule_date_text_size;
    public static final int sectionSpacing = R.dimen.discover_section_spacing;
    public static final int sheetRadius = R.dimen.discover_sheet_radius;
    public static final int strokeWidth = R.dimen.discover_stroke_width;
    public static final int tabHeight = R.dimen.discover_tab_height;
    public static final int toolbarHeight = R.dimen.discover_toolbar_height;

    /**
     * Private constructor, so the class is only a holder of constants and is never instantiated.
     */
    private Dimens() {
    }
}
