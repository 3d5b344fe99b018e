/*
 * Logs in to the members' event and shows the logout confirmation twice through DialogFactory. The
 * negative button must answer false and keep the login, and the positive button must answer true
 * and log out. answer sets the result listener, settles so the dialog exists, clicks the chosen
 * button, then polls for up to 20 seconds. It returns null on a timeout, which fails the equality
 * checks.
 */
package app.ui.dialog

import android.app.AlertDialog
import app.api.AccountManager
import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.model.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode
import start.AppStart
import start.EventServerRule
import ui.DialogFactory

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class LogoutConfirmTest {

    @get:Rule
    val server = EventServerRule()

    @Test
    fun cancelKeepsTheLoginAndConfirmLogsOut() {
        ServiceLocator.getInstance().get(AppInfoProvider::class.java).setClusterGroup("members")
        val activity = AppStart.startApp("ada@devcon.test", "lovelace-1815")
        assertTrue(AccountManager.getInstance().isLoggedIn())

        assertEquals(false, answer(DialogFactory.showLogoutDialog(true, activity, true), AlertDialog.BUTTON_NEGATIVE))
        assertTrue(AccountManager.getInstance().isLoggedIn())

        assertEquals(true, answer(DialogFactory.showLogoutDialog(true, activity, true), AlertDialog.BUTTON_POSITIVE))
        assertFalse(AccountManager.getInstance().isLoggedIn())
    }

    private fun answer(dialog: ConfirmDialogFragment, button: Int): Boolean? {
        var answer: Boolean? = null
        // The listener is set before anything runs, so the result cannot arrive unobserved.
        dialog.setOnResultListener { answer = it }
        // Settling lets the fragment create and show its AlertDialog, since dialog.dialog is not
        // usable before that.
        AppStart.settle()
        (dialog.dialog as AlertDialog).getButton(button).performClick()
        val deadline = System.currentTimeMillis() + 20_000
        // The answer may come back asynchronously, so this settles until it is set or the deadline
        // passes.
        while (answer == null && System.currentTimeMillis() < deadline) AppStart.settle()
        return answer
    }
}
