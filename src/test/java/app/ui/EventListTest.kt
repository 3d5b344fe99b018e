/*
 * Checks that the session list at "/event_list" is indexed by initial letter. Its adapter, used as
 * a SectionIndexer, must report the nine given letters. The first row of the "O" section must be
 * "Opening keynote".
 */
package app.ui

import android.widget.SectionIndexer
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
class EventListTest {

    @get:Rule
    val server = EventServerRule()

    @Test
    fun listsTheSessionsAToZWithAnIndexOfTheirLetters() {
        val activity = AppStart.startApp() as FragmentActivity
        Screens.go("/event_list")
        val list = (Screens.screen(activity) as EventListFragment).listView
        // A count above one means the data has arrived rather than just a placeholder row, which
        // avoids reading the sections too early.
        Screens.waitFor { list.adapter.count > 1 }

        val index = list.adapter as SectionIndexer
        assertEquals(listOf("C", "D", "H", "I", "L", "O", "S", "T", "W"), index.sections.map { it.toString() })
        // Section index 5 in the letter list is "O", so getPositionForSection(5) gives the
        // position of the first session starting with O.
        val opening = list.adapter.getView(index.getPositionForSection(5), null, list)
        assertEquals("Opening keynote", opening.findViewById<TextView>(android.R.id.text1).text.toString())
    }
}
