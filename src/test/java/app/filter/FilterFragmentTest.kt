/*
 * Checks the schedule's filters screen. It must show a row per filter, the event's session types
 * as checkboxes after "Select all" and the venue categories as radio buttons. Checking "Session"
 * must change the apply button's label, and reset must uncheck the box and restore the label.
 * Navigation and view lookup come from FilterScreens.
 */
package app.filter

import android.widget.CheckBox
import android.widget.RadioButton
import android.widget.TextView
import app.filter.FilterScreens.all
import app.filter.FilterScreens.box
import app.filter.FilterScreens.check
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

/** D6: the schedule's filter menu item opens the filters screen. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class FilterFragmentTest {

    @get:Rule
    val server = EventServerRule()

    @Test
    fun showsARowPerFilterWithTheEventsOptionsAndResetClearsThePicks() {
        val filters = openFilters(openSchedule())
        val texts = texts(filters)
        assertTrue(texts.toString(), texts.containsAll(listOf("Filter the schedule", "Time of day", "08:00 - 22:00", "Venue", "Session category")))
        // the event database's session types (with "Select all" once there are enough of them), and its venue categories under their parents
        assertEquals(listOf("Select all", "Invite Session", "Session", "Social", "Workshop", "featured_phrase"), all(filters.window.decorView, CheckBox::class.java).map { it.text.toString() }.filter { it.isNotEmpty() })
        assertEquals(listOf("Stages", "Ground Floor"), all(filters.window.decorView, RadioButton::class.java).map { it.text.toString() })

        val apply = filters.findViewById<TextView>(app.R.id.btn_apply)
        // The label is saved so that changes to it can be compared after checking and resetting.
        val before = apply.text.toString()
        // check returns once "(1)" shows on screen.
        check(filters, "Session")
        assertTrue(before != apply.text.toString())

        filters.findViewById<TextView>(app.R.id.action_reset).performClick()
        // settle gives up silently after its passes, so the asserts that follow decide the result.
        settle { !box(filters, "Session").isChecked }
        assertFalse(box(filters, "Session").isChecked)
        assertEquals(before, apply.text.toString())
    }
}
