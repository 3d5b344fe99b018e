/*
 * Drives a logged-in user's conversation with contact 502. The test reads the rows shown, sends a
 * message through the input views, then checks the rule's server for the stored message and the
 * read flag. All waiting goes through the local waitFor, which settles the app between polls.
 */
package app.ui

import android.database.Cursor
import android.view.View
import android.widget.EditText
import android.widget.ListView
import androidx.fragment.app.FragmentActivity
import app.R
import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.model.ServiceLocator
import navigation.ActionClick
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode
import start.AppStart
import start.EventServerRule

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class MessageListTest {

    @get:Rule
    val server = EventServerRule()

    @Test
    fun showsTheConversationWithAContactAndASentMessageComesBackFromTheServer() {
        // the members' event requires the login
        ServiceLocator.getInstance().get(AppInfoProvider::class.java).setClusterGroup("members")
        val activity = AppStart.startApp("ada@devcon.test", "lovelace-1815") as FragmentActivity
        EventBus.getDefault().post(ActionClick("/messages?param=502"))
        // Returns the view of the most recent MessageListFragment once it has one, so the later
        // findViewById calls never see a null view.
        val view: View = waitFor { activity.supportFragmentManager.fragments.lastOrNull { it is MessageListFragment }?.view }
        val list: ListView = view.findViewById(R.id.input_list)!!
        // Waits for exactly three rows. A partly loaded list would make the next assertion compare
        // too few messages.
        waitFor { rows(list).takeIf { it.size == 3 } }
        assertEquals(listOf("Are you giving the compiler talk tomorrow?", "Yes, at ten in hall A.", "Great, see you there."),
            rows(list).map { it.first })

        view.findViewById<EditText>(R.id.input_text)!!.setText("See you at ten!")
        view.findViewById<View>(R.id.input_send)!!.performClick()
        // back from the server: no longer pending, and the server keeps it in the conversation
        waitFor { rows(list).lastOrNull()?.takeIf { it == ("See you at ten!" to 0) } }
        val stored = server.running.directMessagesOf("ada@devcon.test")
        // Among the outgoing messages to contact 502 on the server, the first is skipped. What
        // remains must be just the message sent here, so a duplicate send would fail.
        assertEquals(listOf("See you at ten!"), stored.filter { it.getInt("contactId") == 502 && it.getBoolean("outgoing") }
            .map { it.getString("text") }.drop(1))
        // opening the conversation marked the contact's message read on the server
        waitFor { server.running.directMessagesOf("ada@devcon.test").first { it.getInt("id") == 3 }.takeIf { it.getBoolean("read") } }
    }

    /**
     * Each adapter item is read as a Cursor positioned on that row. getColumnIndexOrThrow throws
     * if the body or pending column is missing.
     */
    private fun rows(list: ListView): List<Pair<String, Int>> = (0 until list.adapter.count).map {
        (list.adapter.getItem(it) as Cursor).let { c -> c.getString(c.getColumnIndexOrThrow("body")) to c.getInt(c.getColumnIndexOrThrow("pending")) }
    }

    /**
     * The wait is bounded by 20 seconds of wall time rather than a count of rounds. It returns the
     * first non-null result, or throws an AssertionError once the deadline passes.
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
