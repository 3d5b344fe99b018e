/*
 * Checks live polls for a signed-in member with the server online. "/polls" must list only the
 * session with an open poll. Tapping that session shows its poll question, tapping the question
 * shows the answers, and tapping one answer sends a vote. The vote is checked field by field as it
 * reaches the test server.
 */
package app.ui

import androidx.fragment.app.FragmentActivity
import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.model.ServiceLocator
import navigation.ActionClick
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode
import start.AppStart
import start.EventServerRule

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class LivePollsTest {

    @get:Rule
    val server = EventServerRule()

    @Test
    fun listsTheSessionsWithOpenPollsARowOpensItsPollsAndAVoteReachesTheServer() {
        // The cluster group and online state are set before startApp so that the app starts
        // already configured for members.
        ServiceLocator.getInstance().get(AppInfoProvider::class.java).setClusterGroup("members")
        EventServerRule.goOnline()
        val activity = AppStart.startApp("ada@devcon.test", "lovelace-1815") as FragmentActivity
        EventBus.getDefault().post(ActionClick("/polls"))
        waitFor { AppStart.showing(activity.window.decorView, "Members' welcome") }
        // only 2101 has an open poll
        assertNull(AppStart.showing(activity.window.decorView, "Roadmap review"))

        // a row opens the session's polls
        AppStart.tap(activity, "Members' welcome")
        waitFor { AppStart.showing(activity.window.decorView, "How did you travel here?") }
        AppStart.tap(activity, "How did you travel here?")
        waitFor { AppStart.showing(activity.window.decorView, "Car") }
        AppStart.tap(activity, "Car")
        // Only the arrival of the vote at the server is awaited. The screen's state after the vote
        // is not checked.
        val vote = waitFor { server.running.pollResponses.firstOrNull() }
        // List equality uses equals, so the value types must match: pollId and the first answer
        // must be Ints, and sessionId must be the String "2101". The expected answer value for
        // "Car" is 1.
        assertEquals(listOf(71, "2101", 1, "ada@devcon.test"),
            listOf(vote["pollId"], vote["sessionId"], vote.getJSONArray("answers").getInt(0), vote["username"]))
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
