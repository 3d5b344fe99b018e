package details

import app.detail.model.DetailAction
import navigation.ActionClick

/**
 * What a detail page hands to the sections it builds: the navigation that opened the page.
 */
open class DetailsParams(val navigation: ActionClick? = null) {

    /** The page's request, or null when the page was opened without a navigation. */
    fun action(): DetailAction? = navigation?.let { DetailAction(it) }
}
