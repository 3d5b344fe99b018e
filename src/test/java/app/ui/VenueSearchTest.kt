/*
 * Logs in to the members' event and opens the tags selection through an ActionClick with a
 * parameter, then checks the VenueSearchFragment step by step. The chips show the account's
 * current tags and the results list the event's tags. Typing narrows the results, clicking a
 * result adds a chip, and SAVE writes both picks to the account held by the test server and closes
 * the picker. Each wait uses FilterScreens.settle with a condition because loading, filtering and
 * saving finish asynchronously.
 */
package app.ui

import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.filter.FilterScreens.all
import app.filter.FilterScreens.settle
import com.google.android.material.chip.ChipGroup
import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.model.ServiceLocator
import contract.SelectionItem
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

/** D9: the value picker, opened the way Matches opens the tags selection. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class VenueSearchTest {

    @get:Rule
    val server = EventServerRule()

    @Test
    fun showsTheAccountsTagsFindsTheEventsTagsAsTypedAndSavesThePicks() {
        // the members' event requires the login
        ServiceLocator.getInstance().get(AppInfoProvider::class.java).setClusterGroup("members")
        val activity = AppStart.startApp("ada@devcon.test", "lovelace-1815") as FragmentActivity
        // The parameter is set on the click before it is posted, so the route receives it with the
        // navigation.
        EventBus.getDefault().post(ActionClick("/tags_selection").apply { setParams("11") })
        // This waits until the fragment is attached and has its view, since requireView below
        // would throw before that.
        settle { activity.supportFragmentManager.fragments.any { it is VenueSearchFragment && it.view != null } }
        // single fails if more than one picker fragment is present.
        val screen = activity.supportFragmentManager.fragments.single { it is VenueSearchFragment }.requireView()
        val results = screen.findViewById<ListView>(app.R.id.search_results)
        settle { results.adapter.count > 0 }
        assertEquals(listOf("speaker"), chips(screen))
        assertEquals(listOf("Compilers", "Databases", "Design", "Mobile"), names(results))

        // Of the four tags, only Databases matches "da", and only if matching ignores case,
        // whether by prefix or by substring.
        screen.findViewById<EditText>(app.R.id.search_input).setText("da")
        settle { results.adapter.count == 1 }
        assertEquals(listOf("Databases"), names(results))
        // The click appends a chip after the existing speaker chip and does not replace it.
        results.performItemClick(null, 0, results.adapter.getItemId(0))
        assertEquals(listOf("speaker", "Databases"), chips(screen))

        // SAVE is found by its text anywhere in the window, and single fails if no view, or more
        // than one view, reads SAVE.
        all(activity.window.decorView, TextView::class.java).single { it.text.toString() == "SAVE" }.performClick()
        // The stored tags are read as a compact JSON string, so the comparison below checks exact
        // content and order.
        val account = { server.running.accountOf("ada@devcon.test").getJSONArray("tags").toString() }
        // The wait requires both the saved tags and the closed picker, since either may happen
        // first.
        settle { account() == "[\"speaker\",\"Databases\"]" && activity.supportFragmentManager.fragments.none { it is VenueSearchFragment } }
        assertEquals("[\"speaker\",\"Databases\"]", account())
        assertEquals(0, activity.supportFragmentManager.fragments.count { it is VenueSearchFragment })
    }

    /**
     * Every TextView under the chip container counts as a chip label.
     */
    private fun chips(screen: android.view.View) =
        all(screen.findViewById<ChipGroup>(app.R.id.chip_container), TextView::class.java).map { it.text.toString() }

    /**
     * The adapter items are SelectionItem objects, and only their names are compared.
     */
    private fun names(results: ListView) = (0 until results.adapter.count).map { (results.adapter.getItem(it) as SelectionItem).name }
}
