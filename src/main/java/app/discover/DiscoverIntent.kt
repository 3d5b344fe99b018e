package app.discover

import app.api.SyncPreferences
import app.res2.ConfigReader
import app.components.Clearable
import com.pritelor.core.model.ServiceLocator
import pushservice.BaseComponent

/**
 * The push component as the settings see it: the user's push choices ([getSettings]: push
 * notifications on, location-based pushes enabled), handed to the push service, and what the
 * event's config allows ([getConfig]).
 */
open class DiscoverIntent : Clearable {

    open class Settings {
        open fun isOn(): Boolean = push().isEnabled()
        open fun setOn(on: Boolean) = push().setEnabled(on)
        open fun isEnabled(): Boolean = SyncPreferences.getValue("pref_push_location", false)
        open fun setEnabled(enabled: Boolean) {
            SyncPreferences.putValue("pref_push_location", enabled)
            push().setLocationUpdatesEnabled(enabled)
        }

        /** The push service the choices go to. */
        private fun push() = ServiceLocator.getInstance().get(BaseComponent::class.java)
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
