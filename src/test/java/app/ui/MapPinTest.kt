/*
 * Checks the user's own pin on the venue map. "SHARE MY PIN" drops a single "My pin" marker and
 * stores it. A synthetic drag to the right must raise the longitude stored for it. Reopening
 * "/map" must show the pin exactly once. The helper reads the stored longitudes straight from
 * UserPinsDb.
 */
package app.ui

import android.view.MotionEvent
import app.ui.Screens.go
import app.ui.Screens.markers
import app.ui.Screens.open
import app.ui.Screens.pins
import app.ui.Screens.tap
import com.selbero.azimov.model.UserPinsDb
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import start.EventServerRule

/** The user's own pin on the venue map: dropped, dragged, stored and shown again. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class MapPinTest {

    @get:Rule
    val server = EventServerRule()

    @Test
    fun aSharedPinIsStoredMovesWhenDraggedAndComesBackOnTheMap() {
        val activity = open("/map")
        tap(activity, "SHARE MY PIN")
        val pin = markers(activity).single { it.text == "My pin" }
        val dropped = storedLongitudes(activity).single()
        // The drag is a press at the marker's centre, a move 300 pixels to the right, and a
        // release at that same point. All three events use time 0 and are sent to the marker view
        // directly.
        for ((action, dx) in listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to 300f, MotionEvent.ACTION_UP to 300f)) {
            pin.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, pin.width / 2f + dx, pin.height / 2f, 0))
        }
        // On the map, a move to the right is a move east, so the stored longitude must grow.
        // single() also checks that the drag did not add a second row.
        assertTrue(storedLongitudes(activity).single() > dropped)

        go("/map")
        // Counting by name makes sure the stored pin is drawn again and not drawn twice.
        assertEquals(1, pins(activity).count { it == "My pin" })
    }

    /**
     * Opens a fresh UserPinsDb on the activity and reads column index 3 of each row of its query.
     * use closes the cursor, and also closes the database after the list is built.
     */
    private fun storedLongitudes(activity: android.app.Activity): List<Double> {
        val db = UserPinsDb().apply { open(activity) }
        return db.query().use { c -> generateSequence { if (c.moveToNext()) c.getDouble(3) else null }.toList() }.also { db.close() }
    }
}
