/*
 * Checks that the session list shows all sessions by time, and that a typed list shows only
 * sessions of the given types. The typed fragment is built here with its type argument and posted
 * as a FragmentRequest instead of going through a route. Titles are read from each row's text1.
 */
package app.ui

import android.os.Bundle
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode
import request.FragmentRequest
import start.AppStart
import start.EventServerRule

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class SessionTypeListTest {

    @get:Rule
    val server = EventServerRule()

    @Test
    fun listsAllSessionsByTimeOrThoseOfATabsTypes() {
        val activity = AppStart.startApp() as FragmentActivity
        Screens.go("/session_list")
        val all = (Screens.screen(activity) as ItemListFragment).listView
        // Screens.waitFor throws if the adapter is still empty after 40 settle rounds.
        Screens.waitFor { all.adapter.count > 0 }
        assertEquals(listOf("Speakers' breakfast", "Opening keynote", "Lightning talks", "Welcome reception", "Invited dinner",
            "Compilers in practice", "Lunch and demos", "Type systems workshop", "Hallway track", "Database internals",
            "Coffee break", "Testing at scale", "Closing keynote"), titles(all))

        // The "type" array argument selects which session types the fragment lists; here there is
        // one.
        val typed = TypedListFragment().apply { arguments = Bundle().apply { putStringArray("type", arrayOf("featured_phrase")) } }
        EventBus.getDefault().post(FragmentRequest(typed, "/typed_list"))
        // The fragment's list is read only after the request has been settled.
        Screens.settle()
        Screens.waitFor { typed.listView.adapter.count > 0 }
        // Only the three "featured_phrase" sessions remain, in the same time order as the full
        // list.
        assertEquals(listOf("Compilers in practice", "Type systems workshop", "Closing keynote"), titles(typed.listView))
    }

    /**
     * Each row is built through getView, and its text1 child must exist, or this throws.
     */
    private fun titles(list: ListView) = (0 until list.adapter.count).map {
        list.adapter.getView(it, null, list).findViewById<TextView>(android.R.id.text1).text.toString()
    }
}
