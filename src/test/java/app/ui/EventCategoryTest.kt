/*
 * Drills through the nested session categories. The root "/event_category" lists two categories.
 * Tapping "Talks" adds a deeper EventCategoryFragment that lists its subcategories, and tapping
 * one of those opens an EventListFragment with its sessions. Tapping a session then leaves the
 * list. Both helpers read the list through its adapter's Cursor items, so rows that are not laid
 * out still count.
 */
package app.ui

import android.database.Cursor
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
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
class EventCategoryTest {

    @get:Rule
    val server = EventServerRule()

    @Test
    fun browsesTheSessionCategoriesDownToTheSessionsOfOne() {
        val activity = AppStart.startApp() as FragmentActivity
        Screens.go("/event_category")
        // The root categories are read without waiting, so this relies on them already being in
        // the list after the route opens.
        assertEquals(listOf("Talks", "Workshops"), names(list(activity.supportFragmentManager.fragments.last { it is EventCategoryFragment }.requireView())))

        AppStart.tap(activity, "Talks")
        Screens.settle()
        // Tapping a category adds a new EventCategoryFragment on top instead of reusing the old
        // one. Taking the last such fragment therefore reads the deeper level.
        val talks = list(activity.supportFragmentManager.fragments.last { it is EventCategoryFragment }.requireView())
        assertEquals(listOf("Opening and closing", "Deep dives"), names(talks))

        AppStart.tap(activity, "Opening and closing")
        Screens.settle()
        // The session list is found by type among the fragments, because the category fragments
        // may still be in the manager.
        val sessions = activity.supportFragmentManager.fragments.last { it is EventListFragment } as EventListFragment
        Screens.waitFor { AppStart.showing(sessions.requireView(), "Closing keynote") != null }
        AppStart.tap(activity, "Opening keynote")
        Screens.waitFor { activity.supportFragmentManager.fragments.last() !is EventListFragment }
    }

    /**
     * Reads the "name" column of each Cursor item by adapter position. The cast is unchecked, so a
     * row that is not a Cursor fails the test.
     */
    private fun names(list: ListView) = (0 until list.adapter.count).map { (list.adapter.getItem(it) as Cursor).let { c -> c.getString(c.getColumnIndexOrThrow("name")) } }

    private fun list(view: View): ListView = Screens.find(view, ListView::class.java)!!
}
