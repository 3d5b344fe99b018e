/*
 * Checks the entity category screen at "/event_type_category". It waits for the data, then
 * flattens each list row into its visible texts and compares the whole list. Three category
 * headers come first, then a "Sponsors" header, then one row per sponsor with the sponsor's name
 * and level. Tapping the "Exhibitors" category opens a screen that lists one of the exhibitors.
 */
package app.ui

import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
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
class EntityCategoryTest {

    @get:Rule
    val server = EventServerRule()

    @Test
    fun listsTheEntityCategoriesAndTheSponsorsUnderTheirOwnHeader() {
        val activity = AppStart.startApp() as FragmentActivity
        Screens.go("/event_type_category")
        val screen = Screens.screen(activity) as SerialEventListFragment
        // Waiting for a sponsor's name ensures the list holds real data before its rows are read.
        Screens.waitFor { AppStart.showing(screen.requireView(), "Jacquard Looms") != null }
        val list = Screens.find(screen.requireView(), ListView::class.java)!!
        val rows = (0 until list.adapter.count).map { texts(list.adapter.getView(it, null, list)) }
        // Category and header rows yield one text each, and sponsor rows yield two, the name
        // followed by its sponsor level. The sponsors are not in alphabetical order, so their
        // order comes from the data.
        assertEquals(listOf(listOf("Exhibitors"), listOf("Speakers"), listOf("Sponsors"), listOf("Difference Ltd", "Breakfast sponsor"),
                listOf("Jacquard Looms", "Gold sponsor"), listOf("Babbage Gears", "Silver sponsor")), rows)

        Screens.tap(activity, "Exhibitors")
        // The newly opened screen is found as the last fragment in the manager, not through
        // Screens.screen.
        Screens.waitFor { AppStart.showing(activity.supportFragmentManager.fragments.last().requireView(), "Analytical Engines") != null }
    }

    /**
     * Walks the view tree depth first in child order and keeps the non-empty text of each
     * TextView. For example, a row holding a name label and a level label yields the list [name,
     * level]. Views that are neither a group nor a TextView add nothing.
     */
    private fun texts(view: View): List<String> = if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else listOfNotNull((view as? TextView)?.text?.toString()?.takeIf { it.isNotEmpty() })
}
