/*
 * Declares how reminders for scheduled sessions are set and cancelled.
 */
package reminders.notify

import schedule.ScheduledSession

internal interface ReminderScheduler {
    fun scheduleReminders(sessions: List<ScheduledSession>)
    fun cancelReminders(sessions: List<ScheduledSession>)
}
