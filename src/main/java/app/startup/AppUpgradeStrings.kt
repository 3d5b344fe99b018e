package app.startup

import app.res2.LocalizedStrings
import app.res2.StringRes

/**
 * Each getter passes a localized key along with a string resource; the result may be null.
 */
class AppUpgradeStrings {

    fun getDismissButtonText(): String? {
        return LocalizedStrings.get("SEMANTICS_in_event_app_upgrade_dimiss", StringRes.app_upgrade_dismiss)
    }

    fun getUpgradeMessage(): String? {
        return LocalizedStrings.get("SEMANTICS_in_event_app_upgrade_message", StringRes.app_upgrade_message)
    }

    fun getOpenStoreButtonText(): String? {
        return LocalizedStrings.get("SEMANTICS_in_event_app_upgrade_open_store", StringRes.app_upgrade_open_store)
    }

    fun getUpgradeTitle(): String? {
        return LocalizedStrings.get("SEMANTICS_in_event_app_upgrade_title", StringRes.app_upgrade_title)
    }
}
