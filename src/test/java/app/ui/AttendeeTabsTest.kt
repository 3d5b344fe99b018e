/*
 * Checks the attendee tabs screen reached through the route "/attendees". Its first tab holds the
 * category list, labelled "Attendees". Tapping the "Matches" tab swaps the tabs fragment's
 * currentFragment to a MatchesFragment.
 */
package app.ui

import androidx.fragment.app.FragmentActivity
import app.detail2.MatchesFragment
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode
import start.AppStart
import start.EventServerRule

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class AttendeeTabsTest {

    @get:Rule
    val server = EventServerRule()

    @Test
    fun networkingTabsOfTheConfigOpenTheAttendeeCategoriesAndTheMatches() {
        val activity = AppStart.startApp() as FragmentActivity
        Screens.go("/attendees")
        val tabs = Screens.screen(activity) as AttendeeTabsFragment
        assertNotNull(AppStart.showing(tabs.requireView(), "Attendees"))
        // The first tab's content is already in place when the screen is first shown, so no wait
        // is needed here, unlike the switch below.
        assertTrue(tabs.currentFragment is CategoryListFragment)

        Screens.tap(activity, "Matches")
        // The tab switch completes only after the looper settles, so this is polled rather than
        // asserted straight away.
        Screens.waitFor { tabs.currentFragment is MatchesFragment }
    }
}
