/*
 * Checks that the attendee list is closed to a guest and opens once an account signs in. The guest
 * view has no rows and shows the list_no_access text. After sign-in on the same activity, the list
 * fills with names in a fixed order. Clicking a row leaves this fragment for a screen that shows
 * that row's name. The rows helper builds each row's view from the adapter to read its text.
 */
package app.ui

import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.api.AccountManager
import app.callback.Callback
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
class AttendeeListTest {

    @get:Rule
    val server = EventServerRule()

    @Test
    fun tellsAGuestTheListIsClosedAndShowsAnAttendeeTheOthersToOpen() {
        val guest = AppStart.startApp() as FragmentActivity
        Screens.go("/attendee_list")
        val closed = Screens.screen(guest) as AttendeeListFragment
        // A guest's list may have no adapter yet, so the elvis turns a null adapter into a count
        // of zero instead of failing.
        assertEquals(0, closed.listView.adapter?.count ?: 0)
        assertTrue(AppStart.showing(closed.requireView(), guest.getString(app.R.string.list_no_access)) != null)

        AccountManager.getInstance().authenticate("ada@devcon.test", "lovelace-1815", Callback { })
        Screens.waitFor { AccountManager.getInstance().isLoggedIn() }
        Screens.go("/attendee_list")
        val activity = guest
        val list = (Screens.screen(activity) as AttendeeListFragment).listView
        Screens.waitFor { (list.adapter?.count ?: 0) > 0 }
        // The expected names are in alphabetical order, so this also pins the list's sorting.
        assertEquals(listOf("Ada Lovelace", "Alan Turing", "Charles Babbage", "Grace Hopper", "Margaret Hamilton"), rows(list))

        // Position 1 is the second row, "Alan Turing" in the list above, so the screen opened next
        // must show that name.
        list.adapter.getView(1, null, list).performClick()
        Screens.waitFor { Screens.screen(activity) !is AttendeeListFragment }
        Screens.waitFor { AppStart.showing(Screens.screen(activity).requireView(), "Alan Turing") != null }
    }

    /**
     * Builds a fresh view for each adapter position and reads its android.R.id.text1, so every row
     * is seen, not only the ones laid out on screen.
     */
    private fun rows(list: ListView) = (0 until list.adapter.count).map {
        (list.adapter.getView(it, null, list).findViewById<TextView>(android.R.id.text1)).text.toString()
    }
}
