/*
 * Opens the schedule route and checks that it shows the sample event's sessions. It polls until
 * the first page draws a known row, then scrolls the page's RecyclerView one position at a time
 * until a second session appears. It also checks the two tab titles, that the first page is
 * selected and that the day selector has at least one day. shownTexts skips subtrees that are not
 * VISIBLE, and find returns the first view of a type depth-first.
 */
package com.pritelor.library.feature.schedule.view

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.pritelor.library.feature.schedule.view.widget.day.DaySelector
import navigation.ActionClick
import org.greenrobot.eventbus.EventBus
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
class ScheduleFragmentTest {

    @get:Rule
    val server = EventServerRule()

    @Test
    fun scheduleRouteShowsTheEventsSessionsByDayAndPage() {
        val activity = AppStart.startApp() as FragmentActivity
        EventBus.getDefault().post(ActionClick("/schedulev2"))

        // The pages are built off the main thread: wait until the keynote's row is drawn.
        var texts = emptyList<String>()
        // This allows up to 100 settle rounds, and the assertion after the loop prints the last
        // texts seen if the row never appears.
        for (attempt in 0 until 100) {
            AppStart.settle()
            texts = shownTexts(activity.window.decorView)
            if ("Speakers' breakfast" in texts) break
        }
        assertTrue("rows shown: $texts", "Speakers' breakfast" in texts)
        // The day's next session is further down the schedule page.
        val list = find(find(activity.window.decorView, ViewPager::class.java)!!, RecyclerView::class.java)!!
        // Each scroll is settled so newly bound rows join the hierarchy. If the row is missing,
        // the loop ends at the last item and the assertion below fails.
        for (position in 0 until list.adapter!!.itemCount) {
            list.scrollToPosition(position)
            AppStart.settle()
            // Only texts under the list are read here, not the whole window.
            texts = shownTexts(list)
            if ("Opening keynote" in texts) break
        }
        assertTrue("rows shown: $texts", "Opening keynote" in texts)

        val tabs = find(activity.window.decorView, TabLayout::class.java)!!
        assertEquals(listOf("Schedule", "My Agenda"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        assertEquals(0, find(activity.window.decorView, ViewPager::class.java)!!.currentItem)
        // The sessions of the sample event lie on its days.
        assertTrue(find(activity.window.decorView, DaySelector::class.java)!!.adapter!!.itemCount >= 1)
    }

    private fun shownTexts(view: View): List<String> = when {
        // GONE and INVISIBLE both stop the walk for the view and everything under it. Views that
        // are merely off screen are still counted.
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun <T : View> find(view: View, type: Class<T>): T? {
        // type.cast returns the view as T without an unchecked cast.
        if (type.isInstance(view)) return type.cast(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), type)?.let { return it }
        return null
    }
}
