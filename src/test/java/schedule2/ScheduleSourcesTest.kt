/*
 * Reads the schedule component's Rx sources directly instead of the screen. Before login,
 * sessionsSource lists the event's sessions and no PrivateSession. After login and the
 * registration sync, getSessions holds the invited dinner as its only PrivateSession. Composing
 * getSessions with extraDataSourceProvider attaches the synced status to the keynote under
 * "session_status". Each observable is subscribed on the io scheduler while waitUntil keeps idling
 * the main looper, so work that posts back to the main thread still runs.
 */
package schedule2

import app.api.AccountManager
import app.registration.data.RegistrationRepository
import app.schedule.item.PrivateSession
import com.pritelor.core.model.ServiceLocator
import extras.ExtraDataSession
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import start.AppStart
import start.EventServerRule
import status.SessionStatusValue

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w411dp-h891dp")
class ScheduleSourcesTest {

    @get:Rule
    val server = EventServerRule()

    @Test
    fun theComponentsSourcesGiveTheEventsSessionsTheInvitedOnesAsPrivateAndTheirStatuses() {
        AppStart.startApp()
        // ScheduleAppComponent has no import, so it resolves to this file's package, schedule2.
        val component = ServiceLocator.getInstance().get(ScheduleAppComponent::class.java)
        // what Today, up next and the schedule read: the event's sessions, none of the user's own yet
        val sessions = first(component.sessionsSource.getSessions())
        assertTrue(sessions.map { it.name }.containsAll(listOf("Opening keynote", "Lightning talks", "Testing at scale")))
        assertTrue(sessions.none { it is PrivateSession })

        EventServerRule.goOnline()
        AccountManager.getInstance().authenticate("ada@devcon.test", "lovelace-1815", null)
        val registrations = ServiceLocator.getInstance().get(RegistrationRepository::class.java)
        // Polls, with runBlocking on each pass, until registration id 1201 is stored locally, and
        // only then reads the user's own sessions.
        waitUntil { "1201" in runBlocking { registrations.getObjectIds() } }
        // My Agenda's items: the invited dinner, the user's own
        assertEquals(listOf("Invited dinner"), first(component.getSessions()).filterIsInstance<PrivateSession>().map { it.name })

        // the statuses synced at the login mark their sessions
        var marked: List<app.schedule.model.ActionResult> = emptyList()
        // The subscription stays open and replaces marked on each emission, so later values
        // carrying the extra data are seen; it is disposed once the status appears.
        val subscription = component.getSessions().compose(component.extraDataSourceProvider()).subscribeOn(Schedulers.io()).subscribe { marked = it }
        // Finds the keynote among the ExtraDataSession items, reading its name through the
        // ActionResult cast.
        val keynote = { marked.filterIsInstance<ExtraDataSession>().firstOrNull { (it as app.schedule.model.ActionResult).name == "Opening keynote" } }
        waitUntil { keynote()?.extraData?.get("session_status") != null }
        subscription.dispose()
        // The status must equal both the synced label and its colour.
        assertEquals(SessionStatusValue("Room change", "#EF6C00"), keynote()!!.extraData!!["session_status"])
    }

    /** The first value of [source], read off the main thread while the main looper runs. */
    private fun <T : Any> first(source: Observable<T>): T {
        // value is written on an io thread and read by the test thread's polling, and take(1) ends
        // the stream after the first item.
        var value: T? = null
        val subscription = source.subscribeOn(Schedulers.io()).take(1).subscribe { value = it }
        waitUntil { value != null }
        subscription.dispose()
        return value!!
    }

    private fun waitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < deadline) AppStart.settle()
        assertTrue(condition())
    }
}
