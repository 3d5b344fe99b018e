/*
 * Schedules and cancels session reminders with AlarmManager. For each session it builds a
 * broadcast PendingIntent through NotificationHelper, keyed by the session id and carrying a
 * title, subtitle and deep link. It then sets a wakeup alarm the configured number of minutes
 * before the session starts. Cancelling rebuilds an intent with the same request code and receiver
 * class, which is what AlarmManager matches on, so the extras need not be repeated.
 */
package reminders.notify

import android.app.AlarmManager
import android.content.Context
import com.pritelor.core.model.AppInfoProvider
import com.pritelor.reminders.feature.receiver.RemindersAlarmReceiver
import reminders.R
import schedule.ScheduledSession
import semantics.ReminderSemantics
import settings.ReminderConfig
import java.time.ZonedDateTime

internal open class AlarmReminderScheduler(
    private val context: Context,
    private val config: ReminderConfig,
    private val semantics: ReminderSemantics,
    private val appInfoProvider: AppInfoProvider
) : ReminderScheduler {

    override fun scheduleReminders(sessions: List<ScheduledSession>) {
        val alarmManager =
            context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

        sessions.forEach { session ->

            val pendingIntent =
                NotificationHelper.createReminderPendingIntent(
                    requestCode = session.id().toInt(),
                    title = semantics.reminderTitle(config.minutesBefore().toString()),
                    subtitle = semantics.reminderSubtitle(session.title()),
                    deeplink = buildDeepLink(session.id()),
                    cls = RemindersAlarmReceiver::class.java
                )

            // Scheduling the same session again replaces its alarm, because the PendingIntent
            // matches the earlier one.
            alarmManager.set(
                AlarmManager.RTC_WAKEUP,
                alarmTriggerMillis(session.startTime()),
                pendingIntent
            )
        }
    }

    override fun cancelReminders(sessions: List<ScheduledSession>) {
        val alarmManager =
            context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

        sessions.forEach { session ->
            val pendingIntent =
                NotificationHelper.createReminderPendingIntent(
                    requestCode = session.id().toInt(),
                    cls = RemindersAlarmReceiver::class.java
                )

            pendingIntent?.let { alarmManager.cancel(it) }
        }
    }

    private fun buildDeepLink(sessionId: String): String {
        val deepLink = context.getString(R.string.app_url_scheme)
        val eventId = appInfoProvider.createAppInfo().eventId()

        return if (eventId != null) {
            "$deepLink://event/$eventId/event?serial=$sessionId"
        } else {
            "$deepLink:///event?serial=$sessionId"
        }
    }

    /**
     * Example: a 10:00 start with minutesBefore 15 triggers at 09:45, converted to epoch
     * milliseconds from that instant.
     */
    private fun alarmTriggerMillis(
        startTime: ZonedDateTime
    ): Long =
        startTime
            .minusMinutes(config.minutesBefore().toLong())
            .toInstant()
            .toEpochMilli()
}
