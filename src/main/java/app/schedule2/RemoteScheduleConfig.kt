/*
 * Reads each schedule setting from RemoteConfig on every property access, with nothing cached and
 * a fallback passed per key. The time zone members combine the hybrid setting with the stored
 * "pref_hybrid_at_home" preference. When the setting is on and that preference is off, the
 * configured default zone is used; otherwise the device zone is used.
 */
package app.schedule2

import app.api.SyncPreferences
import app.res2.RemoteConfig
import java.time.ZoneId
import schedule2.ScheduleDefaults

/**
 * Implementation that reads schedule config from [RemoteConfig].
 */
open class RemoteScheduleConfig : ScheduleConfig {

    override val isTemporalFilterEnabled: Boolean
        get() = RemoteConfig.getBoolean("CONFIG_enable_temporal_filter", true)

    override val schedulePagesConfig: String
        get() = RemoteConfig.requireString("CONFIG_schedule_v2_pages", ScheduleDefaults.schedulePages)

    override val actionBarLayout: String
        get() = RemoteConfig.requireString("CONFIG_schedule_v2_action_bar_layout", ScheduleDefaults.actionBarLayout)

    override val isAgendaGapsVisible: Boolean
        get() = RemoteConfig.getBoolean("CONFIG_schedule_v2_agenda_gaps_visible", false)

    override val isAgendaForceLogin: Boolean
        get() = RemoteConfig.getBoolean("CONFIG_schedule_v2_agenda_force_login", false)

    override val isHideFilters: Boolean
        get() = RemoteConfig.getBoolean("CONFIG_schedule_v2_hide_filters", false)

    override val defaultTimeZone: String
        get() = RemoteConfig.requireString("CONFIG_default_timezone", "UTC")

    override val isHybridTimeZoneApplied: Boolean
        get() {
            val isEnabled = RemoteConfig.getBoolean("CONFIG_enable_hybrid_time_zone_setting", false)
            val isSwitchEnabled = isEnabled && !SyncPreferences.getPreference("pref_hybrid_at_home", false)
            // This is true only when the hybrid zone would actually differ from the device zone.
            // With the device already in the configured zone it is false, even when the setting is
            // on.
            val timeZoneIds = isSwitchEnabled && ZoneId.systemDefault() != ZoneId.of(defaultTimeZone)
            return timeZoneIds
        }

    override fun resolveTimeZone(): ZoneId =
        if (RemoteConfig.getBoolean("CONFIG_enable_hybrid_time_zone_setting", false) &&
            !SyncPreferences.getPreference("pref_hybrid_at_home", false)
        ) {
            // ZoneId.of throws if the configured string is not a valid zone id.
            ZoneId.of(defaultTimeZone)
        } else {
            ZoneId.systemDefault()
        }

    override val selectAllMinSubcategoryCount: Int
        get() = RemoteConfig.getInt("CONFIG_filter_select_all_min_subcategory_count", 4).toInt()
}
