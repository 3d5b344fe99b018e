/*
 * Walks the attendee stream through three account states on one activity. A guest sees a sign-in
 * prompt. A signed-in, opted-in account sees posts by other attendees. A second account that has
 * not opted in is shown "Opt in", and tapping it brings the posts up. Each later stage
 * re-authenticates and then reopens the route, so the screen is built for the account that is
 * current.
 */
package app.ui

import app.api.AccountManager
import app.callback.Callback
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
class AttendeeStreamTest {

    @get:Rule
    val server = EventServerRule()

    @Test
    fun asksAGuestToSignInShowsAnOptedInAttendeeThePostsAndOptsAnotherIn() {
        // Screens.open starts the app straight at the route, unlike the other tests here that
        // start the app and then call Screens.go.
        val activity = Screens.open("/attendee_stream")
        assertNotNull(AppStart.showing(Screens.screen(activity).requireView(), "Sign in to see the attendee stream"))
        assertNotNull(AppStart.showing(Screens.screen(activity).requireView(), "Log in"))

        AccountManager.getInstance().authenticate("ada@devcon.test", "lovelace-1815", Callback { })
        Screens.waitFor { AccountManager.getInstance().isLoggedIn() }
        Screens.go("/attendee_stream")
        // Waiting for an author's name first means the posts have loaded before the exact post
        // text is asserted.
        Screens.waitFor { AppStart.showing(Screens.screen(activity).requireView(), "Grace Hopper") != null }
        assertNotNull(AppStart.showing(Screens.screen(activity).requireView(), "Who is up for a walk to the river after the last session?"))

        // An attendee who has not opted in is asked to; "Opt in" opts the account in, and the posts show.
        AccountManager.getInstance().authenticate("charles@devcon.test", "babbage-1791", Callback { })
        // This wait is the sign that the switch to the second account finished; reopening the
        // route before it could still show the first account's stream.
        Screens.waitFor { AccountManager.getInstance().isOptInRequired() }
        Screens.go("/attendee_stream")
        Screens.waitFor { AppStart.showing(Screens.screen(activity).requireView(), "Opt in") != null }
        Screens.tap(activity, "Opt in")
        Screens.waitFor { AppStart.showing(Screens.screen(activity).requireView(), "Grace Hopper") != null }
    }
}
