/*
 * Checks that attendee categories appear only after the attendee list is synced, and that they
 * lead down to people. The test signs in, opens "/attendees" and asks the account manager to sync.
 * It then waits for the "Organisers" category, opens "Presenters", expects two named attendees,
 * and taps one. That tap must leave the tabs screen.
 */
package app.ui

import androidx.fragment.app.FragmentActivity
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
class CategoryListTest {

    @get:Rule
    val server = EventServerRule()

    @Test
    fun opensTheAttendeesOfACategoryOnceTheListIsSynced() {
        val activity = AppStart.startApp() as FragmentActivity
        AccountManager.getInstance().authenticate("ada@devcon.test", "lovelace-1815", Callback { })
        Screens.waitFor { AccountManager.getInstance().isLoggedIn() }
        Screens.go("/attendees")
        // The sync is started after the screen is open, and the "Organisers" wait below depends on
        // its result reaching the open screen.
        AccountManager.getInstance().syncAttendeeList(Callback { })
        Screens.waitFor { AppStart.showing(Screens.screen(activity).requireView(), "Organisers") != null }
        Screens.tap(activity, "Presenters")
        Screens.waitFor { AppStart.showing(Screens.screen(activity).requireView(), "Alan Turing") != null }
        assertNotNull(AppStart.showing(Screens.screen(activity).requireView(), "Grace Hopper"))

        Screens.tap(activity, "Alan Turing")
        // The only check on the tap is that some other screen has replaced the tabs fragment.
        Screens.waitFor { Screens.screen(activity) !is AttendeeTabsFragment }
    }
}
