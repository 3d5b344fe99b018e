/*
 * Starts the schedule screen against the rule's event server and checks its options menu. The
 * first pager page shows exactly one item, Filter, and the page after it shows none.
 */
package app.filter.registry

import androidx.viewpager.widget.ViewPager
import app.filter.FilterScreens.all
import app.filter.FilterScreens.menuItems
import app.filter.FilterScreens.openSchedule
import app.filter.FilterScreens.settle
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode
import start.EventServerRule

/** D7: the schedule module registers a filter group for the schedule page, none for My Agenda. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class FilterRegistryTest {

    @get:Rule
    val server = EventServerRule()

    @Test
    fun theSchedulePageHasAFilterGroupAndMyAgendaNone() {
        val main = openSchedule()
        assertEquals(listOf("Filter"), menuItems(main))

        // There must be exactly one ViewPager in the window, or single() fails. Index 1 is the
        // page after the one openSchedule shows.
        all(main.window.decorView, ViewPager::class.java).single().currentItem = 1
        // With the looper paused the menu is not rebuilt at once, so settle is handed the
        // empty-menu condition to wait on before the assertion.
        settle { menuItems(main).isEmpty() }
        assertEquals(emptyList<String>(), menuItems(main))
    }
}
