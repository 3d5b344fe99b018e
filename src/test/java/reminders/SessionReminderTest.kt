/*
 * Checks the reminder path end to end. Starting the app enqueues the unique work
 * "reminders_reschedule". Marking the keynote as an interest sets one alarm, and handing that
 * alarm's intent to RemindersAlarmReceiver posts the session's notification. Removing the interest
 * clears the alarm again. Robolectric shadows of AlarmManager and NotificationManager expose what
 * was scheduled and posted, while the UI is driven by finding views by text or content
 * description.
 */
package reminders

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkManager
import action.view.ActionView
import app.api.AccountManager
import com.pritelor.reminders.feature.receiver.RemindersAlarmReceiver
import com.selbero.azimov.Controller
import navigation.ActionClick
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import start.AppStart
import start.EventServerRule
import java.time.ZonedDateTime

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w411dp-h891dp")
class SessionReminderTest {

    @get:Rule
    val server = EventServerRule()

    @Test
    fun aSessionOfInterestGetsAReminderWhoseAlarmShowsTheSessionsNotification() {
        val root = AppStart.startApp().window.decorView
        val context = Controller.getContext()
        // the start reschedules the stored reminders
        assertEquals(1, WorkManager.getInstance(context).getWorkInfosForUniqueWork("reminders_reschedule").get().size)

        var loggedIn: Boolean? = null
        AccountManager.getInstance().authenticate("ada@devcon.test", "lovelace-1815") { loggedIn = it }
        waitUntil { loggedIn == true }
        EventBus.getDefault().post(ActionClick("/schedulev2"))
        waitUntil { find(root) { it is TextView && it.text.toString() == "Opening keynote" } != null }
        var row = find(root) { it is TextView && it.text.toString() == "Opening keynote" }!!
        // Climbs from the title text to the view whose parent is the RecyclerView, which is the
        // row item, and clicks that row to open the session.
        while (row.parent !is RecyclerView) row = row.parent as View
        row.performClick()
        waitUntil { find(root) { it is ActionView && it.contentDescription == "Add this session to your interests" } != null }
        find(root) { it is ActionView && it.contentDescription == "Add this session to your interests" }!!.performClick()

        // an alarm 15 minutes before the keynote
        val alarms = shadowOf(context.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        // The alarm is set after the click has been processed, so the test waits for it, and
        // single() then fails if more than one was scheduled.
        waitUntil { alarms.scheduledAlarms.isNotEmpty() }
        val alarm = alarms.scheduledAlarms.single()
        // The expected trigger is the epoch milliseconds of the parsed instant, compared exactly
        // with the alarm's trigger time.
        assertEquals(ZonedDateTime.parse("2026-12-16T09:15:00Z").toInstant().toEpochMilli(), alarm.triggerAtTime)

        // The test fires the alarm itself by giving a new receiver the intent saved in the alarm's
        // PendingIntent.
        RemindersAlarmReceiver().onReceive(context, shadowOf(alarm.operation).savedIntent)
        // single() requires that the receiver posted exactly one notification.
        val notification = shadowOf(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications.single()
        assertEquals("Starts in 15 minutes", shadowOf(notification).contentTitle)
        assertEquals("Opening keynote", shadowOf(notification).bigText)

        // no longer of interest: no alarm
        find(root) { it is ActionView && it.contentDescription == "Remove this session from your interests" }!!.performClick()
        // Removing the interest must cancel the alarm, and the wait allows for that to happen
        // after the click.
        waitUntil { alarms.scheduledAlarms.isEmpty() }
    }

    /**
     * Depth-first, parent before children. A view that isn't VISIBLE is skipped together with its
     * subtree, and the first match in child order is returned.
     */
    private fun find(view: View, test: (View) -> Boolean): View? {
        if (view.visibility != View.VISIBLE) return null
        if (test(view)) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), test)?.let { return it }
        return null
    }

    private fun waitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < deadline) AppStart.settle()
        assertTrue(condition())
    }
}
