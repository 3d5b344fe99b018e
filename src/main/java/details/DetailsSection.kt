package details

import android.view.View
import android.view.ViewGroup

/**
 * One section of a detail page, built by a query handler that a module registers for a style.
 */
abstract class DetailsSection {

    /** The section's view on the page [parent]; null when it shows nothing. */
    abstract fun getView(parent: ViewGroup): View?

    /** Shows the section again: its page is back on the screen. */
    open fun refresh() = Unit
}
