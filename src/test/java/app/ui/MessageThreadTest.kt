/*
 * Opens a members' thread by id, sends a message, then deletes the thread and checks that it is
 * gone both on the server and from the screen. The inbox is opened first so the conversations are
 * in the store before the thread is requested.
 */
package app.ui

import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.R
import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.model.ServiceLocator
import navigation.ActionClick
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode
import org.robolectric.fakes.RoboMenuItem
import start.AppStart
import start.EventServerRule

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class MessageThreadTest {

    @get:Rule
    val server = EventServerRule()

    @Test
    fun aThreadByIdSendsAMessageAndIsDeletedHereAndOnTheServer() {
        ServiceLocator.getInstance().get(AppInfoProvider::class.java).setClusterGroup("members")
        EventServerRule.goOnline()
        val activity = AppStart.startApp("ada@devcon.test", "lovelace-1815") as FragmentActivity
        // the inbox syncs the conversations into the store
        EventBus.getDefault().post(ActionClick("/inbox"))
        // The inbox showing this contact is the sign that the sync has finished. Opening the
        // thread earlier could find it empty.
        waitFor { AppStart.showing(activity.window.decorView, "Grace Hopper") }
        EventBus.getDefault().post(ActionClick("/message?uuid=502"))
        // The fragment is taken only once its view exists, so requireView below does not throw.
        val fragment = waitFor { activity.supportFragmentManager.fragments.lastOrNull { it is MessageFragment && it.view != null } }
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.message_thread_list)!!
        assertEquals(3, list.adapter!!.itemCount)

        fragment.requireView().findViewById<EditText>(R.id.message_thread_input)!!.setText("Hall A it is.")
        fragment.requireView().findViewById<View>(R.id.message_thread_send)!!.performClick()
        // The count is read right after the click with no settle. The message must therefore join
        // the list locally before the server answers.
        assertEquals(4, list.adapter!!.itemCount)
        waitFor { server.running.directMessagesOf("ada@devcon.test").firstOrNull { it.getString("text") == "Hall A it is." } }

        // A fake menu item with id 13 goes straight to the fragment, so no menu has to be
        // inflated. The confirmation dialog it opens is accepted with OK below.
        fragment.onOptionsItemSelected(RoboMenuItem(13))
        AppStart.settle()
        AppStart.tap(activity, activity.getString(android.R.string.ok))
        // The wait ends once the server holds no message with contact 502.
        waitFor { server.running.directMessagesOf("ada@devcon.test").takeIf { m -> m.none { it.getInt("contactId") == 502 } } }
        AppStart.settle()
        // After the deletion the thread screen must have left the fragment stack.
        assertTrue(activity.supportFragmentManager.fragments.none { it is MessageFragment })
    }

    /**
     * Same loop as in the message list test: a 20-second deadline, a settle before each poll, and
     * an AssertionError on timeout.
     */
    private fun <T : Any> waitFor(what: () -> T?): T {
        val deadline = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < deadline) {
            AppStart.settle()
            what()?.let { return it }
        }
        throw AssertionError("timed out")
    }
}
