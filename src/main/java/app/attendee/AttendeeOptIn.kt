package app.attendee

import app.api.SyncPreferences

/**
 * The user's analytics choices, kept in the settings store: whether analytics may collect at all
 * (on unless switched off) and whether the user opted out of being tracked by user id.
 */
open class AttendeeOptIn {

    open fun isEnabled(): Boolean = SyncPreferences.getValue(KEY_ENABLED, true)

    open fun enable() = SyncPreferences.putValue(KEY_ENABLED, true)

    open fun disable() = SyncPreferences.putValue(KEY_ENABLED, false)

    open fun isOptedOut(): Boolean = SyncPreferences.getValue(KEY_OPTED_OUT, false)

    open fun setOptedOut(optedOut: Boolean) = SyncPreferences.putValue(KEY_OPTED_OUT, optedOut)

    private companion object {
        const val KEY_ENABLED = "pref_analytics_opt_in"
        const val KEY_OPTED_OUT = "pref_analytics_user_id_opt_out"
    }
}
