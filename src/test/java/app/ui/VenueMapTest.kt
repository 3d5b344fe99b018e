/*
 * Opens the map route on a fixed 411 by 891 dp xxhdpi screen and checks the title and the pins in
 * name order. It also reads the camera of the single VenueListFragment nested in the
 * VenueHostFragment. Tapping Venues must then make VenueCategoryFragment the current screen.
 */
package app.ui

import app.ui.Screens.open
import app.ui.Screens.pins
import app.ui.Screens.screen
import app.ui.Screens.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import start.EventServerRule

/** The map host (/map): the venue map of the event's region, and its venue list menu. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class VenueMapTest {

    @get:Rule
    val server = EventServerRule()

    @Test
    fun theMapPinsTheRegionsVenuesAroundItsCentreAndItsMenuOpensTheVenueCategories() {
        val activity = open("/map")
        assertEquals("Conference Center", activity.findViewById<android.widget.TextView>(app.res2.ResourceIds.map_title).text.toString())
        assertEquals(listOf("Coffee Bar", "Expo Floor", "Main Hall", "Workshop Room A", "Workshop Room B"), pins(activity))
        // single() fails unless exactly one VenueListFragment is a child of the host fragment.
        val camera = (screen(activity) as VenueHostFragment).childFragmentManager.fragments
            .filterIsInstance<VenueListFragment>().single().mapHelper.cameraPosition
        // The coordinates are doubles, so they are compared within 1e-6, while the zoom is
        // compared exactly as a Float.
        assertEquals(52.5206, camera.target.latitude, 1e-6)
        assertEquals(13.4094, camera.target.longitude, 1e-6)
        assertEquals(16f, camera.zoom)

        tap(activity, "Venues")
        assertTrue(screen(activity) is VenueCategoryFragment)
    }
}
