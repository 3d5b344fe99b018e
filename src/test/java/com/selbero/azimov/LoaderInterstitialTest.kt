/*
 * Checks the sponsor picture Loader shows at start against the time stored under
 * PREF_interstitial_last_shown. A first start shows it and records a time. A start within the
 * interval leaves that time alone and goes to DualPanelActivity. A start with the stored time
 * pushed back shows the picture again: tapping it opens the sponsor URL, and skip continues to
 * DualPanelActivity. The helpers poll with AppStart.settle until a dialog or a started activity
 * appears, or until 30 seconds pass.
 */
package com.selbero.azimov

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import app.R
import com.selbero.azimov.model.AppPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import start.AppStart
import start.EventServerRule

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class LoaderInterstitialTest {

    @get:Rule
    val server = EventServerRule()

    @Test
    fun theSponsorPictureShowsOncePerIntervalClosesByItselfOrBySkipAndItsTapOpensTheLink() {
        // the first start shows it until it closes by itself
        AppStart.startApp()
        val shown = lastShown()
        assertTrue(shown > 0)

        // within the interval a start goes straight on
        var loader = Robolectric.buildActivity(Loader::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        assertEquals(DualPanelActivity::class.java.name, next(loader).component?.className)
        assertEquals(shown, lastShown())

        // a day later it shows again: a tap opens the sponsor's link, skip goes on
        AppPreferences.getInstance().putLong("PREF_interstitial_last_shown", shown - 25 * 3600_000L)
        loader = Robolectric.buildActivity(Loader::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        val dialog = waitForInterstitial(loader)
        dialog.findViewById<View>(R.id.interstitial_image).performClick()
        assertEquals("http://127.0.0.1:8765/sponsor", next(loader).data.toString())
        dialog.findViewById<View>(R.id.interstitial_skip).performClick()
        assertEquals(DualPanelActivity::class.java.name, next(loader).component?.className)
        assertTrue(lastShown() > shown)
    }

    private fun lastShown() = AppPreferences.getInstance().getLong("PREF_interstitial_last_shown", 0L)

    private fun waitForInterstitial(loader: Loader): View {
        val deadline = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < deadline) {
            AppStart.settle()
            // The dialog's decor view is returned only once the image view holds a drawable, so
            // the clicks below act on a loaded picture. A fragment without a dialog or window is
            // passed over.
            val fragment = loader.supportFragmentManager.findFragmentByTag("interstitial") as DialogFragment?
            fragment?.dialog?.window?.decorView?.takeIf { it.findViewById<ImageView>(R.id.interstitial_image)?.drawable != null }?.let { return it }
        }
        error("no interstitial")
    }

    private fun next(activity: Activity): Intent {
        val deadline = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < deadline) {
            AppStart.settle()
            // nextStartedActivity takes the intent off the shadow's queue, so each call of next
            // returns the following start.
            shadowOf(activity).nextStartedActivity?.let { return it }
        }
        error("nothing started")
    }
}
