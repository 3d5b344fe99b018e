/*
 * Checks the inbox of a signed-in member with the server online. The test opens "/inbox" and waits
 * for the message thread list. The laid-out rows must show the two correspondents in order, with
 * the most recent conversation first. Tapping one opens its message list, which shows that
 * conversation's message.
 */
package app.ui

import android.widget.ListView
import androidx.fragment.app.FragmentActivity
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
import start.AppStart
import start.EventServerRule

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class InboxTest {

    @get:Rule
    val server = EventServerRule()

    @Test
    fun theInboxListsTheSyncedConversationsLatestFirstAndOpensOne() {
        // The cluster group and online state are set before startApp so that the app starts
        // already configured for members.
        ServiceLocator.getInstance().get(AppInfoProvider::class.java).setClusterGroup("members")
        EventServerRule.goOnline()
        val activity = AppStart.startApp("ada@devcon.test", "lovelace-1815") as FragmentActivity
        EventBus.getDefault().post(ActionClick("/inbox"))
        // Waiting for the fragment's view, not just the fragment, ensures the list can be looked
        // up in it.
        val inbox = waitFor { activity.supportFragmentManager.fragments.lastOrNull { it is MessageThreadsFragment }?.view }
        val list = inbox.findViewById<ListView>(android.R.id.list)!!
        // takeIf returns the list only once a row shows "Grace Hopper", and null before then, so
        // the wait lasts until the synced threads are bound.
        waitFor { list.takeIf { AppStart.showing(it, "Grace Hopper") != null } }
        // For each laid-out child, this finds which of the two names it shows, and mapNotNull
        // drops rows that show neither. The result is the on-screen order. It uses childCount, so
        // only rows that are laid out are counted.
        assertEquals(listOf("Alan Turing", "Grace Hopper"), (0 until list.childCount).mapNotNull { i ->
            listOf("Alan Turing", "Grace Hopper").firstOrNull { AppStart.showing(list.getChildAt(i), it) != null }
        })

        AppStart.tap(activity, "Grace Hopper")
        waitFor { activity.supportFragmentManager.fragments.lastOrNull { it is MessageListFragment }?.view }
        waitFor { AppStart.showing(activity.window.decorView, "Great, see you there.") }
        // After the message text appears, the message list must still be the top fragment.
        assertTrue(activity.supportFragmentManager.fragments.last() is MessageListFragment)
    }

    /**
     * Polls for up to 20 seconds of wall time and calls AppStart.settle on each pass before it
     * checks. It returns the first non-null result and otherwise throws an AssertionError saying
     * "timed out".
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
