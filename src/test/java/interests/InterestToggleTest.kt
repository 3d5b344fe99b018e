/*
 * Logs a user in, opens the schedule through an ActionClick posted on EventBus, and taps the
 * Opening keynote row and then its add-to-interests button. It then waits for the button to change
 * to the remove description and for the favorite row of serial 1002 to read active 1 and status 2.
 * Finally it checks the single InterestedEvent that analytics recorded. The screen size qualifier
 * sets the layout the view search runs over.
 */
package interests

import action.view.ActionView
import analytics.AnalyticsComponent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.api.AccountManager
import app.api.BaseFavoriteSyncApi.FavoriteType
import app.db.DatabaseHelper
import com.pritelor.core.model.ServiceLocator
import events.InterestedEvent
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
import start.AppStart
import start.EventServerRule

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w411dp-h891dp")
class InterestToggleTest {

    @get:Rule
    val server = EventServerRule()

    @Test
    fun aSessionsDetailPageFromItsScheduleRowTogglesTheInterestTracksAndSyncsIt() {
        val root = AppStart.startApp().window.decorView
        var loggedIn: Boolean? = null
        // authenticate reports its result through the callback, and waitUntil below polls until
        // that result is true.
        AccountManager.getInstance().authenticate("ada@devcon.test", "lovelace-1815") { loggedIn = it }
        waitUntil { loggedIn == true }
        EventBus.getDefault().post(ActionClick("/schedulev2"))
        waitUntil { find(root) { it is TextView && it.text.toString() == "Opening keynote" } != null }

        // the row's tap opens the session's detail page with the interest button
        var row = find(root) { it is TextView && it.text.toString() == "Opening keynote" }!!
        // Climbs from the title TextView to the view directly inside the RecyclerView, which is
        // the row that takes the click.
        while (row.parent !is RecyclerView) row = row.parent as View
        row.performClick()
        waitUntil { find(root) { it is ActionView && it.contentDescription == "Add this session to your interests" } != null }
        find(root) { it is ActionView && it.contentDescription == "Add this session to your interests" }!!.performClick()

        waitUntil { find(root) { it is ActionView && it.contentDescription == "Remove this session from your interests" } != null }
        // saved, then sent by the sync it starts (status 2: synced)
        waitUntil { favorite(1002) == listOf(1, 2) }
        val tracked = ServiceLocator.getInstance().get(AnalyticsComponent::class.java).analyticsTrackUseCase.trackedEvents()
        assertEquals(listOf(mapOf("originalSerial" to "s-1002", "objectType" to "session", "objectId" to 1002L,
            "objectName" to "Opening keynote", "interested" to true)), tracked.filterIsInstance<InterestedEvent>().map { it.properties })
    }

    /**
     * Returns [active, status] of the favorite row for serial from the event favorite type's
     * table, or an empty list if there is no row; use closes the cursor.
     */
    private fun favorite(serial: Long): List<Int> =
        DatabaseHelper.getWritableDatabase()!!.rawQuery(
            "SELECT active, status FROM ${FavoriteType.event.table} WHERE serial = ?", arrayOf(serial.toString())
        ).use { if (it.moveToFirst()) listOf(it.getInt(0), it.getInt(1)) else emptyList() }

    private fun find(view: View, test: (View) -> Boolean): View? {
        // Views that are invisible or gone are skipped along with everything below them, so only
        // visible views can match.
        if (view.visibility != View.VISIBLE) return null
        if (test(view)) return view
        // The search is depth first, so the first match in child order is returned.
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), test)?.let { return it }
        return null
    }

    private fun waitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < deadline) AppStart.settle()
        // Checks once more after the loop, so a timeout fails with an assertion.
        assertTrue(condition())
    }
}
