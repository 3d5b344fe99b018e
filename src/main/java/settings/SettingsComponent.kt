package settings

import app.components.Clearable
import com.selbero.azimov.model.AppPreferences

/**
 * The user's app settings (switches the settings screens change), kept in the app preferences.
 */
open class SettingsComponent : Clearable {
    open fun isEnabled(key: String, defaultValue: Boolean): Boolean = AppPreferences.getInstance().getBoolean(key, defaultValue)

    open fun setEnabled(key: String, enabled: Boolean) = AppPreferences.getInstance().putBoolean(key, enabled)
}
