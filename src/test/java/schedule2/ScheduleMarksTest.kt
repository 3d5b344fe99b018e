/*
 * Checks that after login the synced recommendation phrase and session status appear as the last
 * lines of the keynote's schedule row. The test authenticates and polls the recommendations
 * repository until local recommendations exist. It then opens /schedulev2 with an ActionClick on
 * the bus and collects visible TextView texts in tree order through rows. The assertions check the
 * order of the keynote row's lines and that the phrase appears on no other row.
 */
package schedule2

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.api.AccountManager
import app.recommendations2.DefaultRecommendationsAppComponent
import app.recommendations2.RecommendationsAppComponent
import com.pritelor.core.model.ServiceLocator
import kotlinx.coroutines.runBlocking
import navigation.ActionClick
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import recommendations.RecommendationObjectType
import start.AppStart
import start.EventServerRule

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w411dp-h891dp")
class ScheduleMarksTest {

    @get:Rule
    val server = EventServerRule()

    @Test
    fun theSignedInUsersRecommendedSessionShowsWhyAndItsStatusOnItsScheduleRow() {
        val root = AppStart.startApp().window.decorView
        EventServerRule.goOnline()
        // The null callback means the login result isn't awaited directly; the recommendations
        // wait below covers it.
        AccountManager.getInstance().authenticate("ada@devcon.test", "lovelace-1815", null)
        // the login's sync brings the session recommendations
        val recommendations = (ServiceLocator.getInstance().get(RecommendationsAppComponent::class.java) as DefaultRecommendationsAppComponent).repository
        // getLocalRecommendations is a suspend call, so each poll runs it with runBlocking until
        // the login's sync has stored something.
        waitUntil { runBlocking { recommendations.getLocalRecommendations("eventbase", listOf(RecommendationObjectType("e", "e"))) }.isNotEmpty() }

        EventBus.getDefault().post(ActionClick("/schedulev2"))
        // Waits for both the phrase and the status, so the row is asserted only once both have
        // been shown.
        waitUntil { rows(root).containsAll(listOf("keynotes", "Room change")) }
        // the status synced at the login, then the phrase, are the keynote's row's last lines; the breakfast has no phrase
        val rows = rows(root)
        // Takes the slice from the keynote's title to the first "keynotes" inclusive. For example,
        // [..., "Opening keynote", "Main Hall", "Room change", "keynotes", ...] yields those four,
        // so a missing or reordered line fails.
        assertEquals(listOf("Opening keynote", "Main Hall", "Room change", "keynotes"), rows.subList(rows.indexOf("Opening keynote"), rows.indexOf("keynotes") + 1))
        // A count of 1 means no other visible row, such as the breakfast's, shows the phrase.
        assertEquals(1, rows.count { it == "keynotes" })
    }

    /**
     * Depth-first over visible views, taking each TextView's text in child order; a view that
     * isn't VISIBLE drops out with its subtree.
     */
    private fun rows(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { rows(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun waitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < deadline) AppStart.settle()
        assertTrue(condition())
    }
}
