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
}
