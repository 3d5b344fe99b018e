/*
 * Picks the zone for meeting times from a config flag and a sync preference.
 */
package app.meetings

import app.config.AppConfig
import app.api.SyncPreferences
import java.time.ZoneId

open class TimeZoneProvider: TimeZoneSource {
    override val zoneId: ZoneId
        get() {
            // With hybrid time zones on, attendees in person get the event's zone
            return if (AppConfig.getBoolean("CONFIG_enable_hybrid_time_zone_setting", false)
                && !(SyncPreferences.getPreference("pref_hybrid_at_home", false))
            ) {
                ZoneId.of(defaultTimeZoneId)
            } else {
                ZoneId.systemDefault()
            }
        }

    open val defaultTimeZoneId: String
        get() = AppConfig.requireString("CONFIG_default_timezone", "UTC")

}
