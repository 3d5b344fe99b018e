package ui

import android.content.Context
import app.components.ComponentLifecycle
import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.model.ServiceLocator
import androidx.work.Configuration
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.pritelor.reminders.feature.worker.RemindersRescheduleWorker
import org.json.JSONArray
import org.json.JSONObject
import reminders.notify.AlarmReminderScheduler
import schedule.ScheduledSession
import semantics.ReminderSemantics
import settings.ReminderConfig
import java.time.ZonedDateTime

/** Session reminders: the ones the user set, kept on the device, and their alarms. */
class ReminderService(private val context: Context, product: ServiceLocator) : ComponentLifecycle {

    val store = Store(context)

    val scheduler by lazy {
        Scheduler(
            AlarmReminderScheduler(context, ReminderConfig(), ReminderSemantics(context), product.get(AppInfoProvider::class.java))
        )
    }

    /** At the app's start, the stored reminders get their alarms again (RemindersRescheduleWorker). */
    override fun onCreate() {
        // The manifest has no WorkManager start-up provider: it is set up here, once.
        if (!WorkManager.isInitialized()) WorkManager.initialize(context, Configuration.Builder().build())
        WorkManager.getInstance(context).enqueueUniqueWork(
            RESCHEDULE_WORK, ExistingWorkPolicy.REPLACE, OneTimeWorkRequest.from(RemindersRescheduleWorker::class.java)
        )
    }

    /** Keeps a reminder for the session of [reminder] and sets its alarm. */
    fun remind(reminder: Reminder) {
        store.save(store.getReminders().filterNot { it.id() == reminder.id() } + reminder)
        scheduler.schedule(listOf(reminder))
    }

    /** Drops the reminder of the session [id] and its alarm. */
    fun forget(id: String) {
        val (dropped, kept) = store.getReminders().partition { it.id() == id }
        store.save(kept)
        scheduler.cancel(dropped)
    }

    /** One reminder: the session's id, title and start time. */
    class Reminder(private val id: String, private val title: String, private val startTime: ZonedDateTime) : ScheduledSession {
        override fun id(): String = id
        override fun title(): String = title
        override fun startTime(): ZonedDateTime = startTime
    }

    /** The reminders, kept as JSON ({"id", "title", "start"}) in the app's private preferences. */
    class Store(context: Context) {
        private val prefs = context.getSharedPreferences("com.pritelor.reminders", Context.MODE_PRIVATE)

        fun getReminders(): List<Reminder> {
            val array = JSONArray(prefs.getString(KEY_REMINDERS, null) ?: "[]")
            return (0 until array.length()).map { i ->
                val item = array.getJSONObject(i)
                Reminder(item.getString("id"), item.optString("title"), ZonedDateTime.parse(item.getString("start")))
            }
        }

        /**
         * Keeps the reminders whose session has not started yet (the others are dropped from the
         * store too) and returns them to be scheduled again.
         */
        fun reschedule(reminders: List<Reminder>): List<Reminder> {
            val now = ZonedDateTime.now()
            val upcoming = reminders.filter { it.startTime().isAfter(now) }
            save(upcoming)
            return upcoming
        }

        fun save(reminders: List<Reminder>) {
            val array = JSONArray()
            reminders.forEach {
                array.put(JSONObject().put("id", it.id()).put("title", it.title()).put("start", it.startTime().toString()))
            }
            prefs.edit().putString(KEY_REMINDERS, array.toString()).apply()
        }
    }

    /** Sets the alarms of the given reminders. */
    class Scheduler internal constructor(private val alarms: AlarmReminderScheduler) {
        fun schedule(reminders: List<ScheduledSession>) = alarms.scheduleReminders(reminders)

        fun cancel(reminders: List<ScheduledSession>) = alarms.cancelReminders(reminders)
    }

    companion object {
        private const val KEY_REMINDERS = "reminders"
        private const val RESCHEDULE_WORK = "reminders_reschedule"
    }
}
