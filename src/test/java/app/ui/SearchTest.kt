/*
 * Checks that a search lists its results under section headers and that clicking a result leaves
 * the search screen for that session's screen.
 */
package app.ui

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
class SearchTest {

    @get:Rule
    val server = EventServerRule()

    @Test
    fun findsTheQueryBySectionAndOpensAFoundSession() {
        val search = SearchScreen()
        // type waits out the pause and then polls until rows appear.
        search.type("ke") { it.isNotEmpty() }
        assertEquals(listOf("1 RESULT FOR INVITE SESSION", "Speakers' breakfast", "1 RESULT FOR SESSION", "Opening keynote",
            "1 RESULT FOR FEATURED_PHRASE", "Closing keynote", "1 RESULT FOR INDEX", "Ada Lovelace"), search.rows())

        val list = search.results()
        // Position 3 is "Opening keynote": 0 is a header, 1 is "Speakers' breakfast", 2 is a
        // header and 3 is the session.
        list.adapter.getView(3, null, list).performClick()
        // The master screen must be replaced by something other than the search host.
        assertTrue(search.waitFor { search.activity.supportFragmentManager.findFragmentByTag("master") !is SectionHostFragment })
        assertTrue(search.waitFor { search.shows("Opening keynote") })
    }
}
