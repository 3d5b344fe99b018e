/*
 * Checks the logged-in user's profile tiles, then logs out through the bottom bar and its
 * confirmation dialog. The final assertions check that the account flag and the tiles both
 * changed. Visible tile titles are collected with the recursive texts helper.
 */
package app.ui

import android.app.AlertDialog
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.R
import app.api.AccountManager
import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.model.ServiceLocator
import navigation.ActionClick
import org.greenrobot.eventbus.EventBus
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
import app.ui.dialog.ConfirmDialogFragment
import androidx.fragment.app.FragmentActivity

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class MyProfileTest {

    @get:Rule
    val server = EventServerRule()

    @Test
    fun showsTheLoggedInUserAndItsLogoutButtonLogsOut() {
        ServiceLocator.getInstance().get(AppInfoProvider::class.java).setClusterGroup("members")
        val activity = AppStart.startApp("ada@devcon.test", "lovelace-1815") as FragmentActivity
        EventBus.getDefault().post(ActionClick("/my_profile"))
        AppStart.settle()
        val root = activity.window.decorView
        // Titles come in tree order, and only views that are shown count.
        assertEquals(listOf("Ada Lovelace", "My Schedule", "Settings"), texts(root, R.id.tileTitle))

        (root.findViewById<View>(R.id.bottomBarLabel)!!.parent as View).performClick()
        AppStart.settle()
        // The cast throws if no fragment tagged "logout" is present, so a missing dialog fails
        // here.
        val dialog = activity.supportFragmentManager.findFragmentByTag("logout") as ConfirmDialogFragment
        (dialog.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The poll stops at 20 seconds without failing; a logout that never finishes is reported
        // by the assertFalse below.
        val deadline = System.currentTimeMillis() + 20_000
        while (AccountManager.getInstance().isLoggedIn() && System.currentTimeMillis() < deadline) AppStart.settle()
        // One more settle lets the screen redraw after the flag changes.
        AppStart.settle()

        assertFalse(AccountManager.getInstance().isLoggedIn())
        assertEquals("Log in", texts(root, R.id.tileTitle).first())
        // Once logged out, the bottom bar label must be gone from the view tree.
        assertTrue(root.findViewById<View>(R.id.bottomBarLabel) == null)
    }

    /**
     * Walks the tree depth first and keeps the text of every shown TextView with the given id.
     */
    private fun texts(view: View, id: Int): List<String> {
        val found = ArrayList<String>()
        if (view.id == id && view is TextView && view.isShown) found.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) found.addAll(texts(view.getChildAt(i), id))
        return found
    }
}
