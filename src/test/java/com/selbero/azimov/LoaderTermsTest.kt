/*
 * Walks through the terms of use at first start. While the status is REQUIRED, Loader opens the
 * terms URL from the local server. The page's azimov: link, delivered to the same Loader as a new
 * intent, accepts the terms and leads to DualPanelActivity, and a later Loader then goes straight
 * there.
 */
package com.selbero.azimov

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.pritelor.core.model.ServiceLocator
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
import terms.TermsOfUse
import java.net.URL

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class LoaderTermsTest {

    @get:Rule
    val server = EventServerRule()

    @Test
    fun firstStartOpensTheTermsTheirLinkBackAcceptsThemAndALaterStartGoesStraightOn() {
        val terms = ServiceLocator.getInstance().find(TermsOfUse::class.java)
        assertEquals(TermsOfUse.Status.REQUIRED, terms.status)
        val loader = Robolectric.buildActivity(Loader::class.java, Intent(Intent.ACTION_MAIN)).setup()
        val tab = next(loader.get())
        assertEquals("http://127.0.0.1:8765/terms", tab.data.toString())

        // the page's link back into the app brings the start screen back with it
        val link = Regex("href=\"(azimov:[^\"]*)\"").find(URL(tab.data.toString()).readText())!!.groupValues[1]
        // Pause, stop and restart take the activity through leaving and coming back; newIntent and
        // resume then hand it the link.
        loader.pause().stop().restart()
        loader.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        loader.resume()
        assertTrue(AppStart.follow(loader.get()) is DualPanelActivity)
        assertEquals(TermsOfUse.Status.ACCEPTED, terms.status)

        val again = Robolectric.buildActivity(Loader::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        assertEquals(DualPanelActivity::class.java.name, next(again).component?.className)
    }

    private fun next(activity: Activity): Intent {
        val deadline = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < deadline) {
            AppStart.settle()
            shadowOf(activity).nextStartedActivity?.let { return it }
        }
        error("nothing started")
    }
}
