package app.database

import android.view.View
import schedule2.R

/**
 * Sets the content description for this View regarding selection status
 */
internal fun View.setDescription(isSelected: Boolean, name: String) {
    // Both strings take the view's name as their format argument.
    contentDescription = if (isSelected) {
        context.getString(R.string.content_description_selected, name)
    } else {
        context.getString(R.string.content_description_unselected, name)
    }
}
