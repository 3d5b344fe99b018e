/*
 * Supplies the filter screen's user-facing text. Each property is a getter, so it looks its string
 * up again on every read through requireString, using a key name together with an Android string
 * resource id. The count methods ask the resources of the context from Controller for plural
 * strings, so the count picks the plural form and is also the number put into the text. Every
 * member is open, so a subclass can replace any single text and keep the rest.
 */
package app.filters

import com.selbero.azimov.Controller
import app.R
import app.res2.LocalizedStrings.requireString

open class FilterStrings {
    open val filtersTitle: String
        get() = requireString("SEMANTICS_filters_title", R.string.filtersTitle)
    open val applyAllButtonText: String
        get() = requireString("SEMANTICS_filters_apply_button_text_all", R.string.applyAllButtonText)
    open val applyNoneButtonText: String
        get() = requireString("SEMANTICS_filters_apply_button_text_none", R.string.applyNoneButtonText)
    open val resetText: String
        get() = requireString("SEMANTICS_filters_reset", R.string.reset)
    open val selectAllTitle: String
        get() = requireString("SEMANTICS_schedulev2_filters_select_all_title", R.string.selectAllTitle)
    open val menuItemNotAppliedText: String
        get() = requireString("SEMANTICS_filters_menu_item_text_not_applied", R.string.menuItemTextNotApplied)
    open val menuItemAppliedText: String
        get() = requireString("SEMANTICS_filters_menu_item_text_applied", R.string.menuItemTextApplied)
    open val expandDescription: String
        get() = requireString("SEMANTICS_filters_expand_description", R.string.expandDescription)
    open val emptyViewErrorTitle: String
        get() = requireString("SEMANTICS_filters_empty_view_error_title", R.string.emptyViewErrorTitle)
    open val viewErrorSubtitle: String
        get() = requireString("SEMANTICS_filters_view_error_subtitle", R.string.viewErrorSubtitle)
    open val collapseDescription: String
        get() = requireString("SEMANTICS_filters_collapse_description", R.string.collapseDescription)
    open val temporalFilterTimezone: String
        get() = requireString("SEMANTICS_filters_temporal_filter_timezone", R.string.temporalFilterTimezone)
    open val temporalFilterSubtitle: String
        get() = requireString("SEMANTICS_filters_temporal_filter_subtitle", R.string.temporalFilterSubtitle)

    /**
     * The count is passed twice: first as the quantity that picks the plural form, such as "one"
     * or "other", and then as the format argument. For example, 3 picks the plural for 3 and puts
     * 3 into its text.
     */
    open fun getFilterCountLabel(count: Int): String =
        Controller.getContext().resources.getQuantityString(R.plurals.filterCount, count, count)

    /**
     * Uses the same two-argument pattern as getFilterCountLabel, but with the secondCount plurals
     * resource.
     */
    open fun getSecondCountLabel(count: Int): String =
        Controller.getContext().resources.getQuantityString(R.plurals.secondCount, count, count)

    /**
     * Uses the same two-argument pattern as getFilterCountLabel, but with the thirdCount plurals
     * resource.
     */
    open fun getThirdCountLabel(count: Int): String =
        Controller.getContext().resources.getQuantityString(R.plurals.thirdCount, count, count)
}
