/*
 * Returns the AppPreferences singleton as storage and reads the enable flag from AppConfig,
 * defaulting to true.
 */
package analytics

import app.config.AppConfig
import com.selbero.azimov.model.AppPreferences
import common.KeyValueStore

open class DefaultAnalyticsSettings : AnalyticsSettings {

    override fun getStorage(): KeyValueStore = AppPreferences.getInstance()

    override fun isEnabled(): Boolean = AppConfig.getBoolean("CONFIG_firebase_analytics_enabled", true)
}
