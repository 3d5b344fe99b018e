/*
 * Checks that choosing the Session category on the filters screen and tapping Apply closes that
 * screen and narrows the schedule. The keynote stays, the breakfast goes, and the main screen's
 * menu lists only "Filtered". The FilterScreens helpers open both screens and read their texts.
 */
package schedule.filters

import android.view.View
import app.filter.FilterScreens.check
import app.filter.FilterScreens.menuItems
import app.filter.FilterScreens.openFilters
import app.filter.FilterScreens.openSchedule
import app.filter.FilterScreens.settle
import app.filter.FilterScreens.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode
import start.EventServerRule

/** D8: a filter applied on the filters screen narrows the schedule. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class ScheduleFilterTest {

    @get:Rule
    val server = EventServerRule()

    @Test
    fun applyingASessionCategoryLeavesOnlyItsSessionsOnTheSchedule() {
        val main = openSchedule()
        val filters = openFilters(main)
        check(filters, "Session")
        filters.findViewById<View>(app.R.id.btn_apply).performClick()
        // The condition covers both the closing and the breakfast leaving the list, so the
        // assertions don't run against a list that hasn't refreshed yet.
        settle { filters.isFinishing && "Speakers' breakfast" !in texts(main) }

        assertTrue(filters.isFinishing)
        val shown = texts(main)
        assertTrue(shown.toString(), "Opening keynote" in shown)
        assertFalse(shown.toString(), "Speakers' breakfast" in shown)
        assertEquals(listOf("Filtered"), menuItems(main))
    }
}
