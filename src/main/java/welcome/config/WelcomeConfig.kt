/*
 * Implements ConfigSource by reading each setting from remote configuration with a built-in
 * fallback; the service URL falls back to the theme configuration's value. Each call reads again,
 * and the class keeps no copies of the values.
 */
package welcome.config

import themeconfig.ThemeConfig
import com.pritelor.core.model.DebugSettings
import java.time.ZonedDateTime
import java.util.concurrent.TimeUnit
import app.res2.RemoteConfig
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl

class WelcomeConfig(
    private val themeConfig: ThemeConfig
) : ConfigSource {

    override fun isTransparencyLayerEnabled(): Boolean {
        val enabled = RemoteConfig.getBoolean("CONFIG_enable_welcome_transparency_layer", true)
        return enabled
    }

    override fun getTopLayerOpacity(): Float {
        val opacity = RemoteConfig.getFloat("CONFIG_welcome_transparency_layer_top_opacity", 1f)
        return opacity
    }

    override fun getBottomLayerOpacity(): Float {
        val opacity = RemoteConfig.getFloat("CONFIG_welcome_transparency_layer_bottom_opacity", 0.2f)
        return opacity
    }

    override fun getServiceBaseUrl(): HttpUrl {
        val baseUrl = RemoteConfig.requireString("CONFIG_discover_screen_service_base_url", themeConfig.getServiceBaseUrl())
        // toHttpUrl throws IllegalArgumentException when the string is not a valid http or https
        // URL.
        val serviceUrl = baseUrl.toHttpUrl()
        return serviceUrl
    }

    override fun getUpdateIntervalMillis(): Long {
        val intervalSeconds = RemoteConfig.getInt("CONFIG_discover_screen_update_interval", 600)
        // Seconds become milliseconds; the default 600 gives 600000 ms.
        val intervalMillis = TimeUnit.SECONDS.toMillis(intervalSeconds.toLong())
        return intervalMillis
    }

    override fun getCurrentDate(): ZonedDateTime {
        if (!DebugSettings.getInstance().debugMode) {
            val now = ZonedDateTime.now()
            return now
        }

        // In debug mode a configured date, when set, replaces the current one.
        val overrideDate = RemoteConfig.requireString("CONFIG_discover_screen_override_date", "")
        // An empty or whitespace-only value, including the default, falls back to the real clock.
        if (overrideDate.isBlank()) {
            val now = ZonedDateTime.now()
            return now
        }

        // ZonedDateTime.parse expects the ISO zoned format and throws DateTimeParseException on
        // anything else.
        return ZonedDateTime.parse(overrideDate)
    }
}
