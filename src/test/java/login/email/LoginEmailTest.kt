/*
 * Opens the login dialog over the started app, enters an e-mail address, and presses the neutral
 * button to have a login link sent. Each of the first three presses must bring a toast, the last
 * being the resent message, and the server must have recorded three links. A fourth press must
 * show the too-many text and send nothing more. The last recorded link is then used as a token to
 * log in.
 */
package login.email

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.R
import app.api.AccountManager
import login.LoginDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowToast
import start.AppStart
import start.EventServerRule

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class LoginEmailTest {

    @get:Rule
    val server = EventServerRule()

    @Test
    fun loginPromptEmailsMagicLinksUntilTheServerSaysTooMany() {
        val activity = AppStart.startApp() as FragmentActivity
        AccountManager.getInstance().loginWithResult(activity, null)
        AppStart.settle()
        // loginWithResult with a null second argument shows LoginDialogFragment, and its
        // AlertDialog is reached through the fragment's tag.
        val dialog = (activity.supportFragmentManager.findFragmentByTag(LoginDialogFragment.TAG) as DialogFragment).dialog as AlertDialog
        views(dialog.window!!.decorView, EditText::class.java)[0].setText("ada@devcon.test")

        repeat(3) {
            // The toasts are reset so that each round waits for a toast of its own.
            ShadowToast.reset()
            dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick()
            waitUntil { ShadowToast.getLatestToast() != null }
        }
        assertEquals(activity.getString(R.string.login_toast_email_successfully_resent), ShadowToast.getTextOfLatestToast())
        // server.running records the links sent to each address.
        assertEquals(3, server.running.loginLinksSentTo("ada@devcon.test").size)

        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick()
        val tooMany = activity.getString(R.string.login_email_too_many)
        waitUntil { views(dialog.window!!.decorView, TextView::class.java).any { it.visibility == View.VISIBLE && it.text.toString() == tooMany } }
        // The count is still three, so the refused press sent no link.
        assertEquals(3, server.running.loginLinksSentTo("ada@devcon.test").size)

        // the e-mailed link logs in
        var result: Boolean? = null
        AccountManager.getInstance().loginWithToken(server.running.loginLinksSentTo("ada@devcon.test").last(), "refresh") { result = it }
        waitUntil { result != null }
        assertTrue(AccountManager.getInstance().isLoggedIn())
    }

    private fun waitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < deadline) AppStart.settle()
        assertTrue(condition())
    }

    /**
     * Collects views of type in pre-order, the root included.
     */
    private fun <T : View> views(view: View, type: Class<T>): List<T> {
        val found = mutableListOf<T>()
        if (type.isInstance(view)) found.add(type.cast(view))
        if (view is ViewGroup) for (i in 0 until view.childCount) found.addAll(views(view.getChildAt(i), type))
        return found
    }
}
