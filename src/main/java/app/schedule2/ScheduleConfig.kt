package app.schedule2

import java.time.ZoneId

/**
 * Abstracts remote configuration values used by the schedule feature.
 *
 * Implemented by [RemoteScheduleConfig].
 */
interface ScheduleConfig {
    /**
     * Whether the temporal filter is enabled.
     */
    val isTemporalFilterEnabled: Boolean

    /**
     * JSON array of page URL types to display, e.g. ["schedule", "my_agenda"].
     */
    val schedulePagesConfig: String

    /**
     * Layout of the schedule action bar.
     */
    val actionBarLayout: String

    /**
     * Whether gaps are visible in agenda pages.
     */
    val isAgendaGapsVisible: Boolean

    /**
     * Whether agenda pages force login.
     */
    val isAgendaForceLogin: Boolean

    /**
     * Whether filters should be hidden.
     */
    val isHideFilters: Boolean

    /**
     * The IANA timezone ID to use as the default schedule timezone.
     * Parsed to [ZoneId] by [resolveTimeZone].
     */
    val defaultTimeZone: String

    /**
     * Whether the hybrid time zone setting is active.
     */
    val isHybridTimeZoneApplied: Boolean

    /**
     * Resolves the [ZoneId] for schedule display, applying hybrid timezone logic.
     */
    fun resolveTimeZone(): ZoneId

    /** The schedule's time zone under the name its callers read it by. */
    fun timeZone(): ZoneId = resolveTimeZone()

    /** The id of [timeZone] (for example "Europe/Berlin"). */
    val timeZone: String get() = resolveTimeZone().id

    /**
     * Minimum number of subcategories for the select-all option.
     */
    val selectAllMinSubcategoryCount: Int
}
