package app.discover

import app.api.SyncPreferences
import app.res2.ConfigReader
import app.components.Clearable

/**
 * The push component as the settings see it: the user's push choices ([getSettings]: push
 * notifications on, location-based pushes enabled), kept in the settings store, and what the
 * event's config allows ([getConfig]).
 */
open class DiscoverIntent : Clearable {

    open class Settings {
        open fun isOn(): Boolean = SyncPreferences.getValue("pref_push_notifications", true)
        open fun setOn(on: Boolean) = SyncPreferences.putValue("pref_push_notifications", on)
        open fun isEnabled(): Boolean = SyncPreferences.getValue("pref_push_location", false)
        open fun setEnabled(enabled: Boolean) = SyncPreferences.putValue("pref_push_location", enabled)
    }

    open class Config {
        /** Push notifications are offered. */
        open fun isAllowed(): Boolean = ConfigReader.getBoolean("CONFIG_push_enabled", true)
        /** Location-based pushes are offered. */
        open fun isEnabled(): Boolean = ConfigReader.getBoolean("CONFIG_push_location_enabled", false)
    }

    private val settings = Settings()
    private val config = Config()

    open fun getSettings(): Settings = settings

    open fun getConfig(): Config = config
}
