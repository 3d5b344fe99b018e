/*
 * Builds an agenda gap row and an empty-day row through the schedule screen's mapper and view
 * holder factories, binds them and checks their texts. The gap row's click is caught by
 * registering the test with the default EventBus, whose onClick collects each ActionClick's URI.
 * The single link posted must point at /sessions, with the gap's start and end as query
 * parameters. The file also holds holder(), which the gap sessions test uses too: it builds a
 * holder from the first factory that accepts the item's class.
 */
package app.schedule.list

import action.view.ActionViewRecycler
import actions.ActionComponent
import android.app.Activity
import android.net.Uri
import android.widget.FrameLayout
import android.widget.TextView
import app.schedule.item.DayGroupHeader
import app.schedule.model.PrimarySectionItem
import app.schedule3.dayGroupTarget
import com.pritelor.core.model.ActionRequest
import com.pritelor.core.model.ServiceLocator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import model.EmptyDay
import navigation.ActionClick
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode
import schedule2.ScheduleAppComponent
import schedule2.ScheduleScreenComponent
import start.AppStart
import start.EventServerRule
import java.time.ZonedDateTime

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class AgendaRowsTest {

    @get:Rule
    val server = EventServerRule()

    /**
     * Filled by onClick on each EventBus delivery. single() below fails if the click posted no
     * link or more than one.
     */
    private val posted = mutableListOf<Uri>()

    @Subscribe
    fun onClick(click: ActionClick) {
        posted += click.uri
    }

    @Test
    fun theScheduleDrawsAgendaGapsThatOpenTheirSessionsAndEmptyDays() {
        val activity = AppStart.startApp()
        val locator = ServiceLocator.getInstance()
        val screen = locator.get(ScheduleScreenComponent::class.java)
        val day = ZonedDateTime.parse("2026-12-16T00:00:00Z")
        val gap = DayGroupHeader(ActionRequest(dayGroupTarget(), "gap"), null, day, day.plusHours(11), day.plusHours(14), 2)
        val row = screen.sessionMapper().transformItem(gap, PrimarySectionItem(null, day))

        val gapRow = holder(activity, row).apply { bind(row) }
        assertEquals("2 sessions", gapRow.itemView.findViewById<TextView>(schedule2.R.id.tv_gap_subtitle).text.toString())
        // Registered after binding and just before the click, so ActionClicks posted earlier are
        // not collected.
        EventBus.getDefault().register(this)
        gapRow.itemView.performClick()
        AppStart.settle()
        val link = posted.single()
        assertEquals("/sessions", link.path)
        // The gap runs from day plus 11 h to day plus 14 h in UTC, so the query carries those two
        // instants in ISO form, at 11:00 and 14:00 of that day.
        assertEquals(listOf("2026-12-16T11:00:00Z", "2026-12-16T14:00:00Z"), listOf(link.getQueryParameter("time_start"), link.getQueryParameter("time_stop")))

        val empty = EmptyDay("Nothing on your agenda", "Browse the schedule", day)
        val emptyRow = holder(activity, empty).apply { bind(empty) }
        assertEquals("Nothing on your agenda", emptyRow.itemView.findViewById<TextView>(schedule2.R.id.tv_empty_day_title).text.toString())
    }

}

/** The schedule screen's row holder for the item. */
internal fun holder(activity: Activity, item: ListItem): ViewHolderBase<ListItem> {
    val locator = ServiceLocator.getInstance()
    // Takes the first factory whose itemTypes contain the item's runtime class; first throws if
    // none does. The holder gets a fresh FrameLayout as parent, a new ActionViewRecycler on the
    // app's action registry and a Main-dispatcher scope. It is cast unchecked so either test can
    // bind any ListItem to it.
    @Suppress("UNCHECKED_CAST")
    return locator.get(ScheduleScreenComponent::class.java).viewHolderFactories().first { item::class in it.itemTypes }.createViewHolder(
        FrameLayout(activity), locator.get(ScheduleAppComponent::class.java).listDependencies(),
        ActionViewRecycler(locator.get(ActionComponent::class.java).actionRegistry), null, CoroutineScope(Dispatchers.Main)
    ) as ViewHolderBase<ListItem>
}
