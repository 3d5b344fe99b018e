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

    /** The map title's marker while region tiles download. */
    @JvmStatic
    fun getDownloadingLabel(): String? {
        return LocalizedStrings.get("SEMANTICS_map_downloading", StringRes.map_downloading)
    }

    /** The map title's marker while region tiles are unpacked or wait for an update. */
    @JvmStatic
    fun getProcessingLabel(): String? {
        return LocalizedStrings.get("SEMANTICS_map_processing", StringRes.map_processing)
    }

    /** The map's filter button. */
    @JvmStatic
    fun getFilterLabel(): String? {
        return LocalizedStrings.get("SEMANTICS_map_filter", StringRes.map_filter)
    }
}
