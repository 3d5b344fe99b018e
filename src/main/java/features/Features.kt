package features

import app.config.AppConfig

/** App-wide feature switches from the per-event config. */
object Features {
    @JvmStatic
    fun isBeaconEnabled(): Boolean = AppConfig.isBeaconAllEnabled()
}
