/*
 * Opens the venue category route through the event bus and checks that the top level lists two
 * categories, read from each cursor's name column. It then clicks the second category and checks
 * that the next level shows a single entry. shownList takes the last VenueCategoryFragment in the
 * fragment manager, so after the click it reads the list of the level just opened.
 */
package app.ui

import android.database.Cursor
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.fragment.app.FragmentActivity
import navigation.ActionClick
import org.greenrobot.eventbus.EventBus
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
class VenueCategoryListTest {

    @get:Rule
    val server = EventServerRule()

    @Test
    fun listsTheEventsVenueCategoriesAndOpensACategorysLevel() {
        val activity = AppStart.startApp() as FragmentActivity
        EventBus.getDefault().post(ActionClick("/venue_category"))
        AppStart.settle()
        val top = shownList(activity)
        assertEquals(listOf("Stages", "Conference Center"), rows(top))

        // Position 1 is the second category, Conference Center, whose one child is checked next.
        top.performItemClick(null, 1, top.adapter.getItemId(1))
        AppStart.settle()
        assertEquals(listOf("Ground Floor"), rows(shownList(activity)))
    }

    private fun shownList(activity: FragmentActivity): ListView {
        // last throws NoSuchElementException if no VenueCategoryFragment is attached.
        val screen = activity.supportFragmentManager.fragments.last { it is VenueCategoryFragment }
        // The !! fails the test if the fragment's view holds no ListView.
        return find(screen.requireView())!!
    }

    /**
     * Each adapter item is a Cursor moved to its row, and getColumnIndexOrThrow fails if no column
     * is called name.
     */
    private fun rows(list: ListView): List<String> =
        (0 until list.adapter.count).map { (list.adapter.getItem(it) as Cursor).let { c -> c.getString(c.getColumnIndexOrThrow("name")) } }

    /**
     * Returns the first ListView found depth-first, or null if there is none.
     */
    private fun find(view: View): ListView? = when (view) {
        is ListView -> view
        is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it)) }.firstOrNull()
        else -> null
    }
}
