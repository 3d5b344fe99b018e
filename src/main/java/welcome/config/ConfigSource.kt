/*
 * Settings a provider supplies: layer opacities, a transparency switch, service base URL, update
 * interval and current date.
 */
package welcome.config

import java.time.ZonedDateTime
import okhttp3.HttpUrl

interface ConfigSource {
    fun getBottomLayerOpacity(): Float
    fun getServiceBaseUrl(): HttpUrl
    fun getUpdateIntervalMillis(): Long
    fun getCurrentDate(): ZonedDateTime
    fun getTopLayerOpacity(): Float
    fun isTransparencyLayerEnabled(): Boolean
}
