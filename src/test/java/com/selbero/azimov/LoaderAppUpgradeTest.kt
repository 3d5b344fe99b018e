/*
 * Starts in a cluster group whose event needs a newer app. It checks that the Loader shows an
 * AlertDialog with the upgrade message and a contact-support positive button. Clicking that button
 * must start an activity whose data, with the scheme removed, is the support address.
 */
package com.selbero.azimov

import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.model.ServiceLocator
import org.junit.Assert.assertEquals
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
class LoaderAppUpgradeTest {

    @get:Rule
    val server = EventServerRule()

    @Test
    fun anEventThatNeedsANewerAppOffersTheUpgradeAndSupportEmail() {
        ServiceLocator.getInstance().get(AppInfoProvider::class.java).setClusterGroup("upgrade")
        val loader = AppStart.startApp()
        // getLatestDialog returns the last dialog shown, and the cast fails if it is not an
        // AppCompat AlertDialog.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(loader is Loader && dialog.isShowing)
        assertEquals(loader.getString(R.string.app_upgrade_message), text(dialog))
        assertEquals(loader.getString(R.string.app_upgrade_contact_support), dialog.getButton(AlertDialog.BUTTON_POSITIVE).text)

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppStart.settle()
        val mail = shadowOf(loader).nextStartedActivity
        // schemeSpecificPart drops the scheme and leaves only the address.
        assertEquals("help@legacy.test", mail.data?.schemeSpecificPart)
    }

    /**
     * android.R.id.message is the dialog's standard message view, and the !! fails if the dialog's
     * layout has no such view.
     */
    private fun text(dialog: AlertDialog) = dialog.findViewById<TextView>(android.R.id.message)!!.text.toString()
}
