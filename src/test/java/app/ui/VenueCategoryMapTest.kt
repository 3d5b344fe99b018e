/*
 * Uses the shared Screens helpers to open the venue categories, step into the first category and
 * then into its second entry. It checks that a venue detail page shows the venue's name, then pops
 * back and taps Map to land on VenueHostFragment. screen(activity) is read again after every step
 * because each navigation changes the current fragment.
 */
package app.ui

import android.widget.ListView
import app.ui.Screens.find
import app.ui.Screens.open
import app.ui.Screens.screen
import app.ui.Screens.tap
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode
import start.AppStart
import start.EventServerRule

/** The venue categories (/venue_category): a venue's detail page, and the Map button. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class VenueCategoryMapTest {

    @get:Rule
    val server = EventServerRule()

    @Test
    fun aCategorysVenueOpensItsDetailPageAndTheMapButtonTheMap() {
        val activity = open("/venue_category")
        val top = find(screen(activity).requireView(), ListView::class.java)!!
        // Position 0 is the first top-level category, and position 1 of the next list is the venue
        // whose page is checked.
        top.performItemClick(null, 0, top.adapter.getItemId(0))
        Screens.settle()
        val stages = find(screen(activity).requireView(), ListView::class.java)!!
        stages.performItemClick(null, 1, stages.adapter.getItemId(1))
        Screens.settle()
        assertNotNull(AppStart.showing(screen(activity).requireView(), "Workshop Room A"))

        // Popping the detail page returns to the previous list, where the Map tap below is made.
        activity.supportFragmentManager.popBackStackImmediate()
        Screens.settle()
        tap(activity, "Map")
        assertTrue(screen(activity) is VenueHostFragment)
    }
}
