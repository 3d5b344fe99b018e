/*
 * Checks the attendee sign-in screen in two states against the rule's test server. A guest first
 * sees the sign-in prompt and a "Log in" action. After an account authenticates on the same
 * activity, the attendee data stays not ready until "Join" is tapped. The second half depends on
 * the login made partway through, so the steps must run in this order.
 */
package app.ui

import androidx.fragment.app.FragmentActivity
import app.api.AccountManager
import app.callback.Callback
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode
import start.AppStart
import start.EventServerRule

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class AttendeeEmptyTest {

    @get:Rule
    val server = EventServerRule()

    @Test
    fun asksAGuestToSignInAndLetsAnAttendeeJoinTheList() {
        val guest = AppStart.startApp() as FragmentActivity
        Screens.go("/attendee_signin")
        assertNotNull(AppStart.showing(Screens.screen(guest).requireView(), "Sign in to see who else is here"))
        assertNotNull(AppStart.showing(Screens.screen(guest).requireView(), "Log in"))

        AccountManager.getInstance().authenticate("ada@devcon.test", "lovelace-1815", Callback { })
        Screens.waitFor { AccountManager.getInstance().isLoggedIn() }
        Screens.go("/attendee_signin")
        val activity = guest
        // Asserting this before the tap means the later wait can only pass because of "Join", not
        // because of the login.
        assertFalse(AccountManager.getInstance().isAttendeeDataReady())
        Screens.tap(activity, "Join")
        Screens.waitFor { AccountManager.getInstance().isAttendeeDataReady() }
    }
}
