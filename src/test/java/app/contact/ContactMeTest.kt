/*
 * Drives the contact form end to end and checks its view model's first emissions. The first test
 * goes online and signs in, waiting on the sign-in callback. It opens session 1001's page through
 * the event bus, opens the form from its button, types a message and submits. It then checks what
 * the rule's server recorded and what the page now shows. The second test subscribes to the view
 * model's state with IO work run inline. waitUntil pumps the paused looper with AppStart.settle
 * until its condition holds or 30 seconds pass, then asserts the condition.
 */
package app.contact

import android.widget.EditText
import app.api.AccountManager
import app.contact.viewmodel.ContactMeViewModel
import app.contactme.ContactMeRepository
import app.contactme.R
import navigation.ActionClick
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import start.AppStart
import start.EventServerRule

/**
 * Under the paused looper, posted work runs only when a test settles it, so every wait below pumps
 * the looper.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w411dp-h891dp")
class ContactMeTest {

    @get:Rule
    val server = EventServerRule()

    @Test
    fun contactMeOnASessionsPageSendsTheFormsRequestAndTurnsSubmitted() {
        EventServerRule.goOnline()
        val screens = AppStart.Screens(AppStart.startApp())
        var loggedIn: Boolean? = null
        // The callback runs later, on the looper, so loggedIn stays null until waitUntil settles
        // it; the wait checks for true, not just for an answer.
        AccountManager.getInstance().authenticate("ada@devcon.test", "lovelace-1815") { loggedIn = it }
        waitUntil { loggedIn == true }
        // Navigation goes through the event bus with the page's deep link rather than through
        // taps.
        EventBus.getDefault().post(ActionClick("/event?id=1001"))
        waitUntil { AppStart.showing(screens.top.window.decorView, "Contact Me") != null }

        // the button opens the form on a screen of its own
        AppStart.tap(screens.top, "Contact Me")
        AppStart.settleLonger()
        screens.follow()
        // The activity's class name is the failure message, so a wrong screen is named when the
        // form's fragment isn't the content.
        assertTrue(screens.top.javaClass.name, screens.top.supportFragment() is ContactMeFragment)
        screens.top.findViewById<EditText>(R.id.text_box).setText("Please send the slides")
        AppStart.tap(screens.top, "Submit")
        // The form's activity finishing is the sign that the submission completed.
        waitUntil { screens.top.isFinishing }

        // sent, the form closed and the page's button says so
        screens.follow()
        // Comparing a list of lists checks that exactly one request reached the server, as well as
        // its four fields.
        assertEquals(listOf(listOf("ada@devcon.test", "1001", "event", "Please send the slides")),
            server.running.contactRequests.map { listOf(it["username"], it["serverId"], it["table"], it["message"]) })
        assertNotNull(AppStart.showing(screens.top.window.decorView, "Request sent"))
    }

    @Test
    fun theFormsFirstObserverGetsTheStatesThatTheStartGivesAtOnce() {
        // With the IO scheduler replaced by trampoline, work subscribed on Schedulers.io() runs on
        // the test thread, so emissions arrive before test() returns.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        try {
            // Exactly two values must already have arrived when the first observer subscribes.
            ContactMeViewModel(ContactMeRepository()).state.test().assertValueCount(2)
        } finally {
            // Reset runs in finally so later tests don't inherit the trampoline handler even when
            // the assertion fails.
            RxJavaPlugins.reset()
        }
    }

    /**
     * The cast throws ClassCastException for an activity that isn't a FragmentActivity; the result
     * is null when nothing sits in the content container.
     */
    private fun android.app.Activity.supportFragment() =
        (this as androidx.fragment.app.FragmentActivity).supportFragmentManager.findFragmentById(android.R.id.content)

    private fun waitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < deadline) AppStart.settle()
        // The condition is checked once more after the loop, so a timeout fails the test instead
        // of passing silently.
        assertTrue(condition())
    }
}
