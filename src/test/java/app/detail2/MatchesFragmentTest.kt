/*
 * Checks the Matches screen before and after sign-in. Signed out, posting the menu's deep link
 * must show a prompt. Signing in must reload the screen with the server's recommended session, its
 * description, its category and a time starting at 9:30. texts walks the view tree depth first and
 * collects the text of every visible TextView. waitUntil pumps the looper for up to 30 seconds and
 * then asserts.
 */
package app.detail2

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.api.AccountManager
import navigation.ActionClick
import org.greenrobot.eventbus.EventBus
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
class MatchesFragmentTest {

    @get:Rule
    val server = EventServerRule()

    @Test
    fun matchesListTheUsersRecommendationsOnceSignedIn() {
        val root = AppStart.startApp().window.decorView
        EventServerRule.goOnline()
        // the menu's Matches item
        EventBus.getDefault().post(ActionClick("/recommendations?type=e"))
        waitUntil { "Connect with other attendees to get matches." in texts(root) }

        // signing in reloads the screen with the server's recommendations
        AccountManager.getInstance().authenticate("ada@devcon.test", "lovelace-1815", null)
        waitUntil { texts(root).containsAll(listOf("Opening keynote", "The opening talk.", "keynotes")) }
        // The whole text list is the failure message, so a mismatch shows what was on screen.
        assertTrue(texts(root).toString(), texts(root).any { it.startsWith("9:30") })
    }

    private fun texts(view: View): List<String> = when {
        // A view that isn't VISIBLE hides its whole subtree, so its children are never visited.
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun waitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < deadline) AppStart.settle()
        assertTrue(condition())
    }
}
