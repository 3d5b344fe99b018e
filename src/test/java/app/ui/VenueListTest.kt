/*
 * Opens the venues route, reads the A to Z list from the fragment tagged master and checks the
 * names in column 1 of each cursor row. The test registers itself as an EventBus subscriber only
 * around a single click. As a result, picked holds just the VenueSelectedEvent from that click,
 * which is expected to carry venue id 1 for the third row.
 */
package app.ui

import android.database.Cursor
import android.view.ViewGroup
import android.widget.ListView
import androidx.fragment.app.FragmentActivity
import com.selbero.azimov.model.VenueSelectedEvent
import navigation.ActionClick
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode
import start.AppStart
import start.EventServerRule

/** The A to Z list of venues (/venues). */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class VenueListTest {

    @get:Rule
    val server = EventServerRule()

    /**
     * Filled only by events delivered while the test object is registered.
     */
    private val picked = mutableListOf<Long>()

    @Subscribe
    fun onVenueSelected(event: VenueSelectedEvent) {
        picked += event.venueId
    }

    @Test
    fun listsTheVenuesAToZAndTellsWhichOneIsPicked() {
        val activity = AppStart.startApp() as FragmentActivity
        EventBus.getDefault().post(ActionClick("/venues"))
        AppStart.settle()
        // The cast fails if the fragment tagged master is of another type.
        val list = (activity.supportFragmentManager.findFragmentByTag("master") as VenueListFragment2).listView as ListView
        // Column index 1 of each cursor row is read as the venue name.
        val names = (0 until list.adapter.count).map { (list.adapter.getItem(it) as Cursor).getString(1) }
        assertEquals(listOf("Coffee Bar", "Expo Floor", "Main Hall", "Workshop Room A", "Workshop Room B"), names)

        EventBus.getDefault().register(this)
        (list.getChildAt(2) as ViewGroup).getChildAt(1).performClick()
        // The subscriber is unregistered right after the click, and picked is checked without
        // settling, so the assertion relies on delivery happening during performClick.
        EventBus.getDefault().unregister(this)
        // The third row, Main Hall, is expected to report venue id 1.
        assertEquals(listOf(1L), picked)
    }
}
