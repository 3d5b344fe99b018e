/*
 * Checks that one venue's map shows only that venue's pin, centred at the expected latitude and
 * zoom, with zoom controls on screen.
 */
package app.ui

import app.ui.Screens.open
import app.ui.Screens.pins
import app.ui.Screens.screen
import com.google.android.gms.maps.model.CameraPosition
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import start.AppStart
import start.EventServerRule

/** One venue's map (/venue_map?venue_id=). */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class SingleVenueMapTest {

    @get:Rule
    val server = EventServerRule()

    @Test
    fun theMapShowsTheVenueAtItsZoomWithZoomControls() {
        val activity = open("/venue_map?venue_id=2")
        // pins returns the sorted texts of the map's TextView markers, so exactly this one pin
        // must show.
        assertEquals(listOf("Workshop Room A"), pins(activity))
        // The camera is captured from the map callback. The assertion relies on that callback
        // having already run; otherwise camera stays null and the !! throws.
        var camera: CameraPosition? = null
        (screen(activity) as MapFragment).getMapAsync { camera = it.cameraPosition }
        // The latitude is compared within 1e-6.
        assertEquals(52.5213, camera!!.target.latitude, 1e-6)
        assertEquals(18f, camera!!.zoom)
        // The "+" text is looked for as the visible zoom-in control.
        assertNotNull(AppStart.showing(activity.window.decorView, "+"))
    }
}
