/*
 * Checks the entity list at "/entities?category=2". The test waits until a known entity shows,
 * then reads the "name" column from each adapter item, which is a Cursor. The names must come in
 * the given order, which is not alphabetical. Tapping an entity leaves the list for another
 * screen.
 */
package app.ui

import android.database.Cursor
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode
import start.AppStart
import start.EventServerRule

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class EntityListTest {

    @get:Rule
    val server = EventServerRule()

    @Test
    fun listsTheEntitiesOfACategoryInTheirOrderAndOpensOne() {
        val activity = AppStart.startApp() as FragmentActivity
        Screens.go("/entities?category=2")
        val screen = Screens.screen(activity) as CategoryListFragment3
        Screens.waitFor { AppStart.showing(screen.requireView(), "Babbage Gears") != null }
        val list = screen.listView
        // Items that are not Cursors are skipped, so only data rows count. getColumnIndexOrThrow
        // fails the test if the "name" column is missing.
        val names = (0 until list.adapter.count).mapNotNull { (list.adapter.getItem(it) as? Cursor)?.let { c -> c.getString(c.getColumnIndexOrThrow("name")) } }
        assertEquals(listOf("Difference Ltd", "Jacquard Looms", "Babbage Gears"), names)

        AppStart.tap(activity, "Jacquard Looms")
        // The only check on the tap is that another screen has replaced the list.
        Screens.waitFor { Screens.screen(activity) !is CategoryListFragment3 }
    }
}
