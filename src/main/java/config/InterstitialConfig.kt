package config

import app.res2.ConfigReader

/**
 * When and how the start screen shows the sponsor interstitial, from the app's config.
 */
object InterstitialConfig {

    /**
     * Hours that must pass before the interstitial is shown again.
     */
    @JvmStatic
    fun getIntervalHours(): Int = ConfigReader.getInt("CONFIG_interstitial_interval_hours", 24)

    /**
     * Whether the interstitial is on even without a packaged picture.
     */
    @JvmStatic
    fun isInterstitialEnabled(): Boolean = ConfigReader.getBoolean("CONFIG_interstitial_enabled", false)

    /**
     * Name of the packaged drawable shown as the interstitial.
     */
    @JvmStatic
    fun getImageName(): String = ConfigReader.getString("CONFIG_interstitial_image_name", "interstitial") ?: "interstitial"

    /**
     * Seconds after which the interstitial closes by itself.
     */
    @JvmStatic
    fun getDelaySeconds(): Int = ConfigReader.getInt("CONFIG_interstitial_delay_seconds", 5)
}
