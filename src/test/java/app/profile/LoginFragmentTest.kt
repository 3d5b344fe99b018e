/*
 * Starts the app with its session mode preset to proxy and opens the login prompt through the
 * account manager's LoginContract. It types credentials into the dialog, confirms, and checks that
 * the callback reports success and the username is saved in the sync preferences. After logout,
 * the stored password must be gone. A polling helper settles the paused looper until a condition
 * holds or time runs out, and a recursive finder collects the dialog's text fields in tree order.
 */
package app.profile

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.api.AccountManager
import app.api.SyncPreferences
import app.contract.LoginContract
import attendees.SessionState
import com.selbero.azimov.Controller
import login.LoginDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import start.AppStart
import start.EventServerRule

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = LoginFragmentTest.ProxyModeApp::class)
class LoginFragmentTest {

    /** The app, with the proxy session mode stored by an earlier run. */
    class ProxyModeApp : Controller() {
        /**
         * The mode is written before super.onCreate, so the app starts up already in proxy mode.
         */
        override fun onCreate() {
            SessionState(this).mode = SessionState.PROXY
            super.onCreate()
        }
    }

    @get:Rule
    val server = EventServerRule()

    @Test
    fun proxyModeLogsInThroughItsPromptAndLogsOut() {
        val activity = AppStart.startApp() as FragmentActivity
        val accounts = AccountManager.getInstance() as LoginContract

        // Stays null until the login callback runs, which is the condition waitUntil polls on.
        var outcome: Boolean? = null
        accounts.showLogin(activity) { outcome = it }
        AppStart.settle()
        val dialog = (activity.supportFragmentManager.findFragmentByTag(LoginDialogFragment.TAG) as DialogFragment).dialog as AlertDialog
        // Fields come back in depth-first view order, so index 0 is the layout's first EditText
        // and index 1 its second.
        val fields = views(dialog.window!!.decorView, EditText::class.java)
        fields[0].setText("ada@devcon.test")
        fields[1].setText("lovelace-1815")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil { outcome != null }

        assertEquals(true, outcome)
        assertTrue(accounts.isLoggedIn())
        assertEquals("ada@devcon.test", SyncPreferences.getValue("external_username", ""))

        accounts.logout().blockingAwait()
        assertFalse(accounts.isLoggedIn())
        assertFalse(SyncPreferences.hasKey("external_password"))
    }

    /**
     * Settles the looper until a wall-clock deadline 20 s away. The final assert fails the test if
     * the condition still does not hold.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < deadline) AppStart.settle()
        assertTrue(condition())
    }

    /**
     * Searches depth-first, parent before children. A view that matches is still searched for
     * nested matches.
     */
    private fun <T : View> views(view: View, type: Class<T>): List<T> {
        val found = mutableListOf<T>()
        if (type.isInstance(view)) found.add(type.cast(view))
        if (view is ViewGroup) for (i in 0 until view.childCount) found.addAll(views(view.getChildAt(i), type))
        return found
    }
}
