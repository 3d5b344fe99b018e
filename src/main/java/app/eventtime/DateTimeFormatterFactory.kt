/*
 * Builds a DefaultDateTimeFormatter from the app context, the configured time zone ("UTC" when
 * none is set) and a hybrid-at-home flag that needs both the config switch and the preference.
 */
package app.eventtime

import app.api.SyncPreferences
import app.config.AppConfig
import com.selbero.azimov.Controller

open class DateTimeFormatterFactory : EventTimeFormatterFactory
{
    override fun create(): EventTimeFormatter
    {
        val context = Controller.getContext()
        var timeZone = AppConfig.getDefaultTimezone()
        if(timeZone == null)
            timeZone = "UTC"
        val hybridAtHome = AppConfig.isHybridTimeZoneSettingEnabled() && SyncPreferences.getValue("pref_hybrid_at_home", false)
        return DefaultDateTimeFormatter(context, timeZone, hybridAtHome)
    }
}
