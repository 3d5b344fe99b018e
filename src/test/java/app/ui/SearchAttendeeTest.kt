/*
 * Checks that attendee results appear in search only after a user logs in. The same query runs
 * before and after authentication, and the result rows are compared each time.
 */
package app.ui

import app.api.AccountManager
import app.functions.Callback
import navigation.ActionClick
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode
import start.EventServerRule

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class SearchAttendeeTest {

    @get:Rule
    val server = EventServerRule()

    @Test
    fun findsAttendeesOnlyForALoggedInUserWhoMaySearchThem() {
        val search = SearchScreen("/search?query=lovelace")
        // settled idles the main looper for a second and then polls, so the rows here are
        // complete.
        search.settled { it.isNotEmpty() }
        // Before login, only the index section and its one match appear.
        assertEquals(listOf("1 RESULT FOR INDEX", "Ada Lovelace"), search.rows())

        // The callback ignores its result; login is detected by polling isLoggedIn below.
        AccountManager.getInstance().authenticate("ada@devcon.test", "lovelace-1815", Callback { })
        // SearchScreen.waitFor returns false instead of throwing, so a timeout fails at this
        // assertTrue.
        assertTrue(search.waitFor { AccountManager.getInstance().isLoggedIn() })
        // The search is posted again so it runs with the new login.
        EventBus.getDefault().post(ActionClick("/search?query=lovelace"))
        search.settled { it.size > 2 }
        assertEquals(listOf("1 RESULT FOR INDEX", "Ada Lovelace", "1 RESULT FOR ATTENDEES", "Ada Lovelace"), search.rows())
    }
}
