/*
 * Builds an agenda gap header for one day, maps it to a schedule row through the screen's session
 * mapper, binds it with the shared holder helper and clicks it. It then settles the looper, for up
 * to 30 s, until a known session title appears in any window. Finally it checks which session
 * titles are visible.
 */
package app.schedule.list

import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.TextView
import app.schedule.item.DayGroupHeader
import app.schedule.model.PrimarySectionItem
import app.schedule3.dayGroupTarget
import com.pritelor.core.model.ActionRequest
import com.pritelor.core.model.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode
import schedule2.ScheduleScreenComponent
import start.AppStart
import start.EventServerRule
import java.time.ZonedDateTime

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class AgendaGapSessionsTest {

    @get:Rule
    val server = EventServerRule()

    @Test
    fun anAgendaGapOpensTheSessionsOfItsRange() {
        val activity = AppStart.startApp()
        val screen = ServiceLocator.getInstance().get(ScheduleScreenComponent::class.java)
        val day = ZonedDateTime.parse("2026-12-17T00:00:00Z")
        // The offsets of 11 and 16 hours bound the range whose sessions the click should show. The
        // other arguments are passed as they are.
        val gap = DayGroupHeader(ActionRequest(dayGroupTarget(), "gap"), null, day, day.plusHours(11), day.plusHours(16), 2)
        val row = screen.sessionMapper().transformItem(gap, PrimarySectionItem(null, day))
        holder(activity, row).apply { bind(row) }.itemView.performClick()
        val deadline = System.currentTimeMillis() + 30_000
        // Collects text from every window's view tree, so a dialog or a new activity window is
        // searched as well as the first one.
        fun shown() = WindowManagerGlobal.getInstance().windowViews.flatMap { texts(it) }
        // Polls until the expected title appears or the deadline passes. The assertion below
        // decides the result either way.
        while ("Type systems workshop" !in shown() && System.currentTimeMillis() < deadline) AppStart.settle()
        // the sessions that start and end within the gap, not those of the day before it
        val texts = shown()
        assertEquals(listOf(true, true, false), listOf("Lunch and demos", "Type systems workshop", "Compilers in practice").map { it in texts })
    }

    /**
     * Only visible views count, and an invisible group hides its whole subtree.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
