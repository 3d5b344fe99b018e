/*
 * Checks "FIND ME" on the venue map. Location permission is granted and a GPS fix is simulated
 * before the map opens. Tapping the button must move the camera of the venue list's map helper to
 * the fix's latitude at zoom 16.
 */
package app.ui

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import app.ui.Screens.open
import app.ui.Screens.screen
import app.ui.Screens.tap
import org.junit.Assert.assertEquals
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import start.EventServerRule

/** The venue map's "find me": the device's location, once location access is granted. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class MapFindMeTest {

    @get:Rule
    val server = EventServerRule()

    @Test
    fun findMeCentresTheMapOnTheDevice() {
        val app = RuntimeEnvironment.getApplication()
        // Permissions are granted before the map opens, so the tap does not lead to a permission
        // prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply {
                latitude = 52.5230
                longitude = 13.4120
                time = System.currentTimeMillis()
                // The wall clock time and the elapsed realtime are both set, so the fix is
                // complete and carries a current timestamp.
                elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            })
        val activity = open("/map")
        tap(activity, "FIND ME")
        // The map helper sits in the one VenueListFragment among the host fragment's children.
        // single() fails the test if there is none or more than one.
        val camera = (screen(activity) as VenueHostFragment).childFragmentManager.fragments
            .filterIsInstance<VenueListFragment>().single().mapHelper.cameraPosition
        assertEquals(52.5230, camera.target.latitude, 1e-6)
        // The zoom is compared exactly, because 16 is stored as a float without rounding.
        assertEquals(16f, camera.zoom)
    }
}
