/*
 * Supplies the schedule filter screen's texts. The count label comes from a plural resource, while
 * the title and button texts come through requireString, each paired with a semantics key and a
 * string resource.
 */
package schedule.filters

import com.selbero.azimov.Controller
import app.R
import app.res2.LocalizedStrings.requireString

class FilterStrings : app.filters.FilterStrings() {
    /**
     * The quantity is passed twice: once to pick the plural form and once as the format argument,
     * so 3 picks the plural text and fills in 3.
     */
    override fun getFilterCountLabel(quantity: Int): String =
        Controller.getContext().resources.getQuantityString(
            R.plurals.schedulev2_filters_count,
            quantity, quantity
        )

    override val filtersTitle: String get() =
        requireString("SEMANTICS_schedulev2_filters_title", R.string.schedulev2_filters_title)

    override val applyAllButtonText: String get() =
        requireString("SEMANTICS_schedulev2_filters_apply_button_text_all", R.string.schedulev2_filters_apply_button_text_all)

    override val applyNoneButtonText: String get() =
        requireString("SEMANTICS_schedulev2_filters_apply_button_text_none", R.string.schedulev2_filters_apply_button_text_none)
}
