package app.attendee

import analytics.AnalyticsComponent
import app.api.SyncPreferences
import com.pritelor.core.model.ServiceLocator

/**
 * The user's analytics choices: whether analytics may collect at all (the analytics component's
 * consent, on unless switched off) and whether the user opted out of being tracked by user id
 * (kept in the settings store).
 */
open class AttendeeOptIn {

    open fun isEnabled(): Boolean = analytics().isEnabled()

    open fun enable() = analytics().setEnabled(true)

    open fun disable() = analytics().setEnabled(false)

    private fun analytics() = ServiceLocator.getInstance().get(AnalyticsComponent::class.java)

    open fun isOptedOut(): Boolean = SyncPreferences.getValue(KEY_OPTED_OUT, false)

    open fun setOptedOut(optedOut: Boolean) = SyncPreferences.putValue(KEY_OPTED_OUT, optedOut)

    private companion object {
        const val KEY_OPTED_OUT = "pref_analytics_user_id_opt_out"
    }
}
