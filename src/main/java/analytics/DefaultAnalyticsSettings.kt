package analytics

import app.res2.AppConfig
import com.selbero.azimov.model.Preferences
import storage.KeyValueStore

open class DefaultAnalyticsSettings : AnalyticsSettings {

    override fun getStorage(): KeyValueStore = Preferences.getInstance()

    /**
     * Analytics is on by default; this config key is read with true as the fallback.
     */
    override fun isEnabled(): Boolean = AppConfig.getBoolean("CONFIG_firebase_analytics_enabled", true)
}
