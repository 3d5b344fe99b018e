package navigation

import androidx.fragment.app.Fragment

/**
 * A feature screen that the app opens for a path (e.g. "/recommendations"): it builds the
 * screen's fragment.
 */
interface Screen {
    val path: String?

    fun createFragment(): Fragment

    /** Called when the feature is attached to the app; nothing by default. */
    fun onAttach() {}
}
