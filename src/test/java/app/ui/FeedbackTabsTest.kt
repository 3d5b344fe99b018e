/*
 * Checks that a session moves from the Pending feedback tab to the Completed tab once feedback is
 * sent for it. The test signs in as an online member and opens "/feedback". It waits for two
 * sessions in Pending and an empty Completed tab, then sends a message through the compose screen
 * for item 2101. The helpers find each tab's list fragment by the tab value stored in its
 * arguments and look up titles in its view.
 */
package app.ui

import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import app.R
import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.model.ServiceLocator
import com.selbero.azimov.view.emptyview.EmptyView
import navigation.ActionClick
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertSame
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode
import start.AppStart
import start.EventServerRule

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class FeedbackTabsTest {

    @get:Rule
    val server = EventServerRule()

    @Test
    fun aSessionGivenFeedbackMovesFromPendingToCompleted() {
        // The cluster group and online state are set before startApp so that the app starts
        // already configured for members.
        ServiceLocator.getInstance().get(AppInfoProvider::class.java).setClusterGroup("members")
        EventServerRule.goOnline()
        val activity = AppStart.startApp("ada@devcon.test", "lovelace-1815") as FragmentActivity
        EventBus.getDefault().post(ActionClick("/feedback"))
        // shows returns a Boolean, and false is non-null, so waitFor would accept it at once.
        // takeIf turns false into null, which keeps the polling going until the Pending tab shows
        // both sessions and the Completed tab does not show "Members' welcome".
        waitFor { shows(activity, FeedbackTabsFragment.FeedbackTab.PENDING, "Members' welcome", "Roadmap review")
            .takeIf { it && !shows(activity, FeedbackTabsFragment.FeedbackTab.COMPLETED, "Members' welcome") } }
        // the empty Completed tab says so in its empty view's message line, under no title
        val completed = tabList(activity, FeedbackTabsFragment.FeedbackTab.COMPLETED)!!
        val empty = AppStart.showing(completed, activity.getString(R.string.feedback_completed_empty))!!
        // Child index 2 of the EmptyView is where the message line must sit.
        assertSame(empty, (empty.parent as EmptyView).getChildAt(2))

        EventBus.getDefault().post(ActionClick("/compose?target_uuid=2101"))
        val compose = waitFor { activity.supportFragmentManager.fragments.lastOrNull { it is ComposeFragment && it.view != null } }
        compose.requireView().findViewById<EditText>(R.id.compose_input)!!.setText("Great start.")
        AppStart.tap(activity, "Send")
        // The same takeIf pattern waits for the session to appear in Completed and leave Pending.
        // Both tabs are checked, so a session listed in both at once does not pass.
        waitFor { shows(activity, FeedbackTabsFragment.FeedbackTab.COMPLETED, "Members' welcome")
            .takeIf { it && !shows(activity, FeedbackTabsFragment.FeedbackTab.PENDING, "Members' welcome") } }
        // Ensures the feedback also reached the server, not only the local tab state.
        waitFor { server.running.feedback.firstOrNull() }
    }

    /**
     * Returns false while the tab's view does not exist yet. Every title given must be shown for a
     * true result.
     */
    private fun shows(activity: FragmentActivity, tab: FeedbackTabsFragment.FeedbackTab, vararg titles: String): Boolean {
        val list = tabList(activity, tab) ?: return false
        return titles.all { AppStart.showing(list, it) != null }
    }

    /**
     * Takes the newest FeedbackTabsFragment, then searches its child fragments for the list whose
     * arguments hold this tab under the key below. The result is null if either fragment or its
     * view is missing.
     */
    private fun tabList(activity: FragmentActivity, tab: FeedbackTabsFragment.FeedbackTab): View? {
        val tabs = activity.supportFragmentManager.fragments.lastOrNull { it is FeedbackTabsFragment } ?: return null
        return tabs.childFragmentManager.fragments.firstOrNull {
            it is FeedbackListFragment && it.arguments?.getSerializable("FeedbackViewPager_Fragment.KEY_TAB_TYPE") == tab
        }?.view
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
