/*
 * Checks that the venue map's menu entry opens a dialog listing the event's map regions, and that
 * tapping a region row closes it. Screens.open goes online, starts the app and posts the route, so
 * every step here runs against the rule's event server.
 */
package app.ui

import app.ui.Screens.open
import app.ui.Screens.tap
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import start.AppStart
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import start.EventServerRule

/** The venue map's list of the event's map regions (the settings dialog). */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class MapRegionsTest {

    @get:Rule
    val server = EventServerRule()

    @Test
    fun theMapsMenuListsTheRegionsInADialogThatARowCloses() {
        val activity = open("/map")
        tap(activity, "Map regions")
        // The test passes if any open dialog window shows the region's text, whichever dialog that
        // is.
        assertNotNull(AppStart.dialogWindows(activity).firstNotNullOfOrNull { AppStart.showing(it, "Conference Center") })
        tap(activity, "Conference Center")
        // After the row tap, no dialog window may be left.
        assertTrue(AppStart.dialogWindows(activity).isEmpty())
    }
}
