/*
 * Each getter looks up a SEMANTICS_loader_* key in LocalizedStrings and passes the matching
 * packaged string resource as the fallback. The getters return nullable strings, so callers must
 * allow for null. The last three cover the title, message and button of the root warning.
 */
package config

import app.res2.LocalizedStrings
import app.res2.StringRes

/**
 * Texts of the start screen: the event's localized text for each key, else the packaged string.
 */
object LoaderStrings {

    @JvmStatic
    fun getLoginFailedMessage(): String? {
        return LocalizedStrings.get("SEMANTICS_loader_login_failed_message", StringRes.loader_login_failed_message)
    }

    @JvmStatic
    fun getRootWarningTitle(): String? {
        return LocalizedStrings.get("SEMANTICS_loader_root_warning_title", StringRes.loader_root_warning_title)
    }

    @JvmStatic
    fun getRootWarningMessage(): String? {
        return LocalizedStrings.get("SEMANTICS_loader_root_warning_message", StringRes.loader_root_warning_message)
    }

    @JvmStatic
    fun getRootWarningButton(): String? {
        return LocalizedStrings.get("SEMANTICS_loader_root_warning_button", StringRes.loader_root_warning_button)
    }
}
