package pushconfig

import app.config.AppConfig

/** The push service's settings from the app config: push on/off and the location updates it asks for. */
open class ComponentConfig {
    open fun isPushEnabled(): Boolean = AppConfig.getBoolean("CONFIG_push_enabled", false)

    open fun isLocationEnabled(): Boolean = AppConfig.getBoolean("CONFIG_push_location_enabled", false)

    /** "high", "low", "minimal" or anything else for balanced. */
    open fun locationPriority(): String? = AppConfig.requireString("CONFIG_push_location_priority", "")

    /** Metres between location updates. */
    open fun locationDistance(): Float =
        AppConfig.requireString("CONFIG_push_location_distance", "100").toFloatOrNull() ?: 100f

    open fun locationIntervalSeconds(): Long =
        AppConfig.requireString("CONFIG_push_location_interval", "300").toLongOrNull() ?: 300L
}
