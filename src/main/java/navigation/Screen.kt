package navigation

import androidx.fragment.app.Fragment
import theme.ScreenTheme

/**
 * A feature screen that the app opens for a path (e.g. "/recommendations"): it builds the
 * screen's fragment.
 */
interface Screen {
    val path: String?

    /** The look the screen asks its host for; the app's default unless a screen has its own. */
    val theme: ScreenTheme
        get() = ScreenTheme.DEFAULT

    fun createFragment(): Fragment

    /** Called when the feature is attached to the app; nothing by default. */
    fun onAttach() {}
}
