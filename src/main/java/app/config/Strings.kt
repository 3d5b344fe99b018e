package app.config

import app.res2.LocalizedStrings
import app.res2.StringRes

/**
 * Texts of the app's screens: the event's localized text for each key, else the packaged string.
 */
object Strings {

    @JvmStatic
    fun getSkipLabel(): String? {
        return LocalizedStrings.get("SEMANTICS_interstitial_skip", StringRes.interstitial_skip)
    }

    /** The question of the logout confirmation. */
    @JvmStatic
    fun getConfirmMessage(): String? {
        return LocalizedStrings.get("SEMANTICS_logout_confirm_message", StringRes.logout_confirm_message)
    }
}
