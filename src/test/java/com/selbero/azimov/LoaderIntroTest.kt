package com.selbero.azimov

import android.content.Intent
import com.selbero.azimov.model.AppPreferences
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode
import start.AppStart
import start.EventServerRule

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class LoaderIntroTest {

    @get:Rule
    val server = EventServerRule()

    @Test
    fun theEventsIntroShowsUntilItIsGoneThroughOnce() {
        // skipped: the main screen opens, and the intro is offered again
        assertTrue(AppStart.startApp(intro = "skip") is DualPanelActivity)
        assertFalse(seen())
        // closed with Back: the start ends
        val closed = AppStart.follow(Intent(Intent.ACTION_MAIN), intro = "close")
        assertTrue(closed is Loader && closed.isFinishing)
        // done: seen, and a later start goes straight on even if it would close it
        assertTrue(AppStart.follow(Intent(Intent.ACTION_MAIN), intro = "done") is DualPanelActivity)
        assertTrue(seen())
        assertTrue(AppStart.follow(Intent(Intent.ACTION_MAIN), intro = "close") is DualPanelActivity)
    }

    private fun seen() = AppPreferences.getInstance().getBoolean("PREF_had_seen_intro_screen", false)
}
