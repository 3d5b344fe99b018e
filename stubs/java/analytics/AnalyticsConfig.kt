// Stands for the analytics SDK's configuration as the app's trackers read it: whether the user's
// identity is kept out of analytics (config key CONFIG_analytics_identity_excluded, off unless set).
package analytics

import app.config.AppConfig

class AnalyticsConfig {
    val isIdentityExcluded: Boolean
        get() = AppConfig.getBoolean("CONFIG_analytics_identity_excluded", false)
}
