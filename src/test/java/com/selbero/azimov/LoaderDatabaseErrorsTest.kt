/*
 * Drives Loader's start with the cluster group set to "outage" and checks the alert dialog it
 * stops on, where Retry is the negative button and Reset the positive one. Retry must replace the
 * dialog with a new one. Reset must leave no current database name and start Loader again.
 */
package com.selbero.azimov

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
class LoaderDatabaseErrorsTest {

    @get:Rule
    val server = EventServerRule()

    @Test
    fun anUnavailableDatabaseOffersRetryAndReset() {
        ServiceLocator.getInstance().get(AppInfoProvider::class.java).setClusterGroup("outage")
        val loader = AppStart.startApp()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(loader is Loader && dialog.isShowing)
        assertEquals(loader.getString(R.string.retryButton), dialog.getButton(AlertDialog.BUTTON_NEGATIVE).text)
        assertEquals(loader.getString(R.string.resetButton), dialog.getButton(AlertDialog.BUTTON_POSITIVE).text)

        // Retry asks again (the server still answers the error); Reset forgets the event and starts over
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        val deadline = System.currentTimeMillis() + 20_000
        // The check is by identity, so the loop ends as soon as any new dialog becomes the latest
        // one, or after 20 seconds. If no new dialog appeared, the assertions below fail.
        while (ShadowDialog.getLatestDialog() === dialog && System.currentTimeMillis() < deadline) AppStart.settle()
        val again = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(again.isShowing && !dialog.isShowing)
        again.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppStart.settle()
        // After Reset, createAppInfo() reports no current database name.
        assertEquals(null, ServiceLocator.getInstance().get(AppInfoProvider::class.java).createAppInfo().currentDbName)
        assertEquals(Loader::class.java.name, shadowOf(loader).nextStartedActivity.component?.className)
    }
}
