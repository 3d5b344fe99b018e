/*
 * Checks the badge scanner in the login prompt. A code is handed to Scanner before the scan action
 * in a dialog is clicked. The code must end up saved under "pref_scanner_code", and no dialog may
 * still show "Camera" afterwards. An @After step takes the code away again.
 */
package app.ui

import app.api.SyncPreferences
import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.model.ServiceLocator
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

/** The login prompt's badge scanner. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class LoginScannerTest {

    @get:Rule
    val server = EventServerRule()

    /**
     * Without clearing it, the code handed to Scanner would still be there for whatever test runs
     * next.
     */
    @After
    fun takeTheCodeAway() = Scanner.holdUp(null)

    @Test
    fun theLoginPromptsScannerKeepsTheBadgesCodeAndCloses() {
        ServiceLocator.getInstance().get(AppInfoProvider::class.java).setClusterGroup("members")
        val loader = AppStart.startApp()
        // The code is handed over before the click so that the scanner finds it as soon as it
        // opens.
        Scanner.holdUp("BADGE-42")
        // The scan action is searched for across every dialog window. firstNotNullOf fails the
        // test if no dialog shows the text.
        AppStart.dialogWindows(loader).firstNotNullOf { AppStart.showing(it, "Scan your badge") }.performClick()
        AppStart.settle()
        assertEquals("BADGE-42", SyncPreferences.getValue("pref_scanner_code", ""))
        // The scanner closing is checked by the absence of "Camera" from every dialog window.
        assertTrue(AppStart.dialogWindows(loader).none { AppStart.showing(it, "Camera") != null })
    }
}
