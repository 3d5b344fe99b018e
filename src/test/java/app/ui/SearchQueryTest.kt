/*
 * Checks how search handles typing. Only the last text entered is searched after the pause;
 * queries that are too short give no rows, an unmatched query shows "No results", and the clear
 * button empties the field and the list. The main looper's clock is advanced by hand to step
 * through the pause.
 */
package app.ui

import android.os.Looper
import android.view.View
import app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import start.EventServerRule
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class SearchQueryTest {

    @get:Rule
    val server = EventServerRule()

    @Test
    fun searchesOnlyTheLastTextOfLongEnoughQueriesAndShowsNoResultsOtherwise() {
        val search = SearchScreen()
        search.field.setText("zz")
        search.field.setText("keynote")
        // 500 ms after the last text is too early for a search.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        // Polling for two seconds of wall time must find no rows, because the looper's clock is
        // not advancing.
        assertTrue(!search.waitFor(2_000) { search.rows().isNotEmpty() })
        // With another 600 ms, 1100 in all, the search runs. The rows are for "keynote" only, not
        // for "zz".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        search.waitFor { search.rows().isNotEmpty() }
        assertEquals(listOf("1 RESULT FOR SESSION", "Opening keynote", "1 RESULT FOR FEATURED_PHRASE", "Closing keynote", "1 RESULT FOR INDEX", "Ada Lovelace"), search.rows())

        // A single letter is too short and yields no rows.
        assertTrue(search.type("k") { it.isEmpty() })
        assertTrue(search.type("keynote") { it.isNotEmpty() })
        assertTrue(search.type("zzz") { it.isEmpty() })
        // The no-match case also shows the "No results" text.
        assertTrue(search.shows("No results"))

        assertTrue(search.type("keynote") { it.isNotEmpty() })
        search.activity.findViewById<View>(R.id.search_clear).performClick()
        assertEquals("", search.field.text.toString())
        // After clearing, the rows must stay empty once the pause has passed.
        assertTrue(search.settled { it.isEmpty() })
    }
}
