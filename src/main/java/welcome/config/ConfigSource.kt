package welcome.config

import java.time.ZonedDateTime
import wx.v_2

/**
 * Values for the welcome screen; the update interval is in milliseconds.
 */
interface ConfigSource {
    fun getBottomLayerOpacity(): Float
    fun getServiceBaseUrl(): v_2
    fun getUpdateIntervalMillis(): Long
    fun getCurrentDate(): ZonedDateTime
    fun getTopLayerOpacity(): Float
    fun isTransparencyLayerEnabled(): Boolean
}
