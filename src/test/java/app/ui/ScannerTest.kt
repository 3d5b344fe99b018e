/*
 * Checks that the scan screen stores a code held up in advance under "pref_scanner_code" and then
 * closes itself. The code is held before the screen opens and is cleared after each test.
 */
package app.ui

import androidx.fragment.app.FragmentActivity
import app.api.SyncPreferences
import navigation.ActionClick
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode
import scanner.Scanner
import start.AppStart
import start.EventServerRule

/** The scan screen (/scanner). */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class ScannerTest {

    @get:Rule
    val server = EventServerRule()

    /**
     * Clears the held code so the next test does not receive it.
     */
    @After
    fun takeTheCodeAway() = Scanner.holdUp(null)

    @Test
    fun theScanScreenKeepsTheCodeAndCloses() {
        val activity = AppStart.startApp() as FragmentActivity
        // The code is held up before the screen opens, so the screen reads it as soon as it
        // starts.
        Scanner.holdUp("ACTION-7")
        EventBus.getDefault().post(ActionClick("/scanner?title=Scan"))
        AppStart.settle()
        // The default of "" counts as no stored code.
        assertEquals("ACTION-7", SyncPreferences.getValue("pref_scanner_code", ""))
        // No ScannerFragment2 may remain after the settle.
        assertTrue(activity.supportFragmentManager.fragments.none { it is ScannerFragment2 })
    }
}
