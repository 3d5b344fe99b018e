/*
 * Checks the filter drawer on the venue map. Tapping "Filter" opens the drawer from the end edge.
 * Picking "Stages" and then "Select all" must leave exactly the three stage venues as pins. A
 * fixed screen configuration keeps the layout the same from run to run.
 */
package app.ui

import android.view.Gravity
import androidx.drawerlayout.widget.DrawerLayout
import app.ui.Screens.find
import app.ui.Screens.open
import app.ui.Screens.pins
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

/** The venue map's filter drawer. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class MapFilterTest {

    @get:Rule
    val server = EventServerRule()

    @Test
    fun theFilterDrawerLeavesOnlyThePickedVenuesOnTheMap() {
        val activity = open("/map")
        tap(activity, "Filter")
        // Gravity.END is the end edge, so this is the right side in a left-to-right layout.
        assertTrue(find(activity.window.decorView, DrawerLayout::class.java)!!.isDrawerOpen(Gravity.END))
        tap(activity, "Stages")
        tap(activity, "Select all")
        // The pins are compared as a list, so both their set and their order are checked.
        assertEquals(listOf("Main Hall", "Workshop Room A", "Workshop Room B"), pins(activity))
    }
}
