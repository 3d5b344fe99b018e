/*
 * With the Play Store installed but Play services not current, Loader must stop on an alert whose
 * message is playServicesErrorMessage formatted with the app name. Pressing the alert's positive
 * button must bring up a different dialog that is showing.
 */
package com.selbero.azimov

import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import start.AppStart
import start.EventServerRule

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class LoaderPlayServicesTest {

    @get:Rule
    val server = EventServerRule()

    @Test
    fun aDeviceWithThePlayStoreButNoCurrentPlayServicesIsAskedToUpdate() {
        AppStart.installPlayStore()
        val loader = AppStart.startApp()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(loader is Loader && dialog.isShowing)
        // The message is read from the standard android.R.id.message view of the alert.
        assertEquals(loader.getString(R.string.playServicesErrorMessage, loader.getString(R.string.appName)), dialog.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString())

        // Update opens Play services' own dialog, which leads to the store
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppStart.settle()
        // assertNotSame compares identity, so the latest dialog must be a new instance and not the
        // first one still on top.
        assertNotSame(dialog, ShadowDialog.getLatestDialog())
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }
}
