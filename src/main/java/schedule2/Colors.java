/*
 * Gives the filter style short names for resource ids declared under R.color with a filters_
 * prefix. Each field holds only an id, not a colour or size, so callers still resolve it through a
 * Context or Resources. The class has no state and no instances.
 */
package schedule2;

import app.R;

/** Colour resources of the filter style (app.filters.style.DefaultFilterStyle), by the names it reads. */
public final class Colors {

    /**
     * Private constructor, so the class is only a holder of static ids and is never instantiated.
     */
    private Colors() {
    }

    /**
     * Each field copies the id of the R.color entry named like the field with filters_ added in
     * front; for example border_width takes R.color.filters_border_width. Renaming or removing
     * such an entry therefore fails at compile time here, not at lookup.
     */
    public static final int border_width = R.color.filters_border_width;
    public static final int checked_stroke_color = R.color.filters_checked_stroke_color;
    public static final int checked_text_color = R.color.filters_checked_text_color;
    public static final int chip_height = R.color.filters_chip_height;
    public static final int corner_radius = R.color.filters_corner_radius;
    public static final int disabled_color = R.color.filters_disabled_color;
    public static final int disabled_text_size = R.color.filters_disabled_text_size;
    public static final int elevation = R.color.filters_elevation;
    public static final int hint_color = R.color.filters_hint_color;
    public static final int icon_color = R.color.filters_icon_color;
    public static final int icon_size = R.color.filters_icon_size;
    public static final int icon_tint = R.color.filters_icon_tint;
    public static final int min_width = R.color.filters_min_width;
    public static final int overlay_color = R.color.filters_overlay_color;
    public static final int padding_start = R.color.filters_padding_start;
    public static final int pressed_color = R.color.filters_pressed_color;
    public static final int ripple_color = R.color.filters_ripple_color;
    public static final int selected_color = R.color.filters_selected_color;
    public static final int selected_radius = R.color.filters_selected_radius;
    public static final int selected_text_color = R.color.filters_selected_text_color;
    public static final int selected_tint_color = R.color.filters_selected_tint_color;
    public static final int stroke_color = R.color.filters_stroke_color;
    public static final int stroke_width = R.color.filters_stroke_width;
    public static final int text_color = R.color.filters_text_color;
    public static final int text_padding_end = R.color.filters_text_padding_end;
    public static final int text_padding_start = R.color.filters_text_padding_start;
    public static final int text_size = R.color.filters_text_size;
    /**
     * Callers read these names rather than the prefixed R names, so a resource can be renamed by
     * changing only its line here.
     */
    public static final int tint_color = R.color.filters_tint_color;
}
