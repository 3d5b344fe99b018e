/*
 * Checks that the tabs screen builds its tabs from the encoded list of routes in its request and
 * opens on the requested tab. A tab is then switched by tapping its title.
 */
package app.ui

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode
import start.AppStart
import start.EventServerRule

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class PagedTabsTest {

    @get:Rule
    val server = EventServerRule()

    @Test
    fun showsTheTabsThatTheNavigationNamesFromTheRequestedOne() {
        val activity = AppStart.startApp() as FragmentActivity
        // Uri.encode keeps the commas and slashes of the inner routes from being read as part of
        // the outer query.
        Screens.go("/tabs?tab=1&tabs=" + Uri.encode("/event_list?title=Sessions,/event_type_category?title=Index"))
        val tabs = Screens.screen(activity) as PagedTabsFragment
        Screens.waitFor { AppStart.showing(tabs.requireView(), "Jacquard Looms") != null }

        // Tapping the "Sessions" title must bring that tab's list, which contains "Coffee break".
        Screens.tap(activity, "Sessions")
        Screens.waitFor { AppStart.showing(tabs.requireView(), "Coffee break") != null }
    }
}
