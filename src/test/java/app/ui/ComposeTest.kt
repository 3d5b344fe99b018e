/*
 * Checks the compose screen end to end against the test server. The test signs in as a member with
 * the server online and posts an ActionClick for "/compose" aimed at item 2101. It then types into
 * the compose field twice. A blank message sends nothing and keeps the screen. A padded message
 * arrives at the server trimmed, as non-anonymous "message" feedback from the signed-in account,
 * and the compose screen then closes.
 */
package app.ui

import android.widget.EditText
import androidx.fragment.app.FragmentActivity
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
import start.AppStart
import start.EventServerRule

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class ComposeTest {

    @get:Rule
    val server = EventServerRule()

    @Test
    fun aMessageWrittenToAnItemReachesTheServerAsMessageFeedback() {
        // The cluster group and online state are set before startApp so that the app starts
        // already configured for members.
        ServiceLocator.getInstance().get(AppInfoProvider::class.java).setClusterGroup("members")
        EventServerRule.goOnline()
        val activity = AppStart.startApp("ada@devcon.test", "lovelace-1815") as FragmentActivity
        EventBus.getDefault().post(ActionClick("/compose?target_uuid=2101"))
        // The fragment counts as found only once its view exists, because its input field is read
        // on the next line.
        val fragment = waitFor { activity.supportFragmentManager.fragments.lastOrNull { it is ComposeFragment && it.view != null } }
        val input = fragment.requireView().findViewById<EditText>(R.id.compose_input)!!
        // spaces alone are no message: nothing is sent and the screen stays
        input.setText("   ")
        AppStart.tap(activity, "Send")
        AppStart.settle()
        // There is no callback to wait for when nothing is sent, so the test settles once and
        // checks that the fragment is still added and that the server has no feedback.
        assertTrue(fragment.isAdded && server.running.feedback.isEmpty())
        input.setText("  Could the slides be shared?  ")
        AppStart.tap(activity, "Send")
        val sent = waitFor { server.running.feedback.firstOrNull() }
        // List equality compares each value with equals, so the types matter: "anonymous" must be
        // the Boolean false and targetUuid the String "2101". The two spaces on each side of the
        // typed text must also have been trimmed.
        assertEquals(listOf("2101", "message", "Could the slides be shared?", false, "ada@devcon.test"),
            listOf(sent["targetUuid"], sent["type"], sent["text"], sent["anonymous"], sent["username"]))
        AppStart.settle()
        assertTrue(activity.supportFragmentManager.fragments.none { it is ComposeFragment })
    }

    /**
     * Polls for up to 20 seconds of wall time and returns the first non-null result. With the
     * looper paused, each pass calls AppStart.settle before it checks. If the check returns null
     * on every pass, the loop throws an AssertionError saying "timed out".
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
