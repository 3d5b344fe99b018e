/*
 * Exercises the My Schedule screen for a logged-in member. It covers the tab labels, the sync on
 * opening and on the button, the timeline's day grouping, the attendees' and venues' tabs, and
 * exporting the picked tabs as shared text. It ends by checking that a logout made from another
 * screen raises no subscriber exception. Two event favourites are written straight into the store
 * before the screen opens, and sync progress is read from the ItemStore preferences.
 */
package app.ui

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ListView
import androidx.fragment.app.FragmentActivity
import app.api.BaseFavoriteSyncApi.FavoriteType
import app.api.AccountManager
import app.api.DataSyncer
import app.db.FavoriteStore
import app.util.DateUtil
import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.model.ServiceLocator
import com.selbero.azimov.Controller
import com.selbero.azimov.view.PagerSlidingTabStrip
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.SubscriberExceptionEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import start.AppStart
import start.EventServerRule
import storage.ItemStore
import java.util.Date

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class MyScheduleTest {

    @get:Rule
    val server = EventServerRule()

    @Test
    fun opensWithItsTabsTheFavouritesPerDaySyncRunsTheDataSyncerItsTabsListAndExportSharesThePickedTabs() {
        EventServerRule.goOnline()
        ServiceLocator.getInstance().get(AppInfoProvider::class.java).setClusterGroup("members")
        val activity = AppStart.startApp("ada@devcon.test", "lovelace-1815") as FragmentActivity
        // the syncer of meeting records in place of the meetings module's no-op one
        ServiceLocator.getInstance().registerComponent(DataSyncer::class.java, DataSyncer())
        // Two event favourites, 2101 and 2104, are stamped with today's date so the screen has
        // sessions to place under days.
        FavoriteStore().write(FavoriteType.event, 2101, 1, DateUtil.format(Date()), 1, 1)
        FavoriteStore().write(FavoriteType.event, 2104, 1, DateUtil.format(Date()), 1, 1)

        Screens.go("/favorites")
        val screen = Screens.screen(activity)
        assertTrue(screen is SchedulePagerFragment)
        val tabs = Screens.find(screen.requireView(), PagerSlidingTabStrip::class.java)!!.getChildAt(0) as android.view.ViewGroup
        // The strip's first child holds one TextView per tab, in order.
        assertEquals(listOf("Timeline", "Attendees", "Sessions", "Workshops", "Venues", "Notes"), (0 until tabs.childCount).map { (tabs.getChildAt(it) as android.widget.TextView).text.toString() })

        // opening forces a sync: the favourites', then the meeting records' through DataSyncer
        Screens.waitFor { syncedIds() == "3,7" && syncButton(screen)?.contentDescription?.contains("Last synced") == true }
        val list = Screens.find(screen.requireView(), ListView::class.java)!!
        val rows = (0 until list.adapter.count).map { list.adapter.getItem(it).toString() }
        // the sessions under their days, after the user's meetings of earlier days
        val day = rows.indexOf("Tuesday, March 2")
        assertTrue(rows.toString(), day > 0)
        assertTrue(rows[day + 1], rows[day + 1].startsWith("09:00  Members' welcome"))
        assertEquals("Wednesday, March 3", rows[day + 2])
        assertTrue(rows[day + 3], rows[day + 3].startsWith("09:00  Working groups"))
        // From the Tuesday header there are exactly four rows: header, session, header, session.
        // Nothing may follow.
        assertEquals(day + 4, rows.size)

        // Clearing the preferences removes the stored ids, so the wait below proves the button's
        // sync writes them again.
        prefs().edit().clear().commit()
        syncButton(screen)!!.performClick()
        Screens.waitFor { syncedIds() == "3,7" }

        // the attendees' tab lists the event's attendees
        tabs.getChildAt(1).performClick()
        Screens.waitFor { listOf("Ada Lovelace", "Alan Turing", "Grace Hopper").all { AppStart.showing(screen.requireView(), it) != null } }

        // the venues' tab of an event without venue categories lists none
        tabs.getChildAt(4).performClick()
        // The venues' tab must hold exactly one VenueListFragment2, or single() throws.
        val venues = screen.childFragmentManager.fragments.filterIsInstance<VenueListFragment2>().single()
        Screens.waitFor { venues.listView.isShown }
        assertEquals(0, venues.listView.adapter.count)

        // Export asks which tabs and shares their favourites as text
        screen.requireView().findViewWithTag<View>("BtnExportFaves").performClick()
        AppStart.settle()
        // Items 0 and 2 are picked; in the tab order above these are Timeline and Sessions.
        val pick = ShadowDialog.getLatestDialog() as AlertDialog
        shadowOf(pick).clickOnItem(0)
        shadowOf(pick).clickOnItem(2)
        pick.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppStart.settle()
        // The started activity is a chooser whose EXTRA_INTENT carries the actual share intent.
        val share = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // Each picked tab's label is followed by one "- title" line per favourite, and each line
        // ends in a newline.
        assertEquals("Timeline\n- Members' welcome\n- Working groups\nSessions\n- Members' welcome\n- Working groups\n",
            share.getStringExtra(Intent.EXTRA_TEXT))

        // a logout from another screen leaves My Schedule, on the back stack without its view, alone
        Screens.go("/about")
        // The collector is registered before the logout so it catches any subscriber that throws
        // during it.
        val failures = Failures().also { EventBus.getDefault().register(it) }
        AccountManager.getInstance().logout()
        assertEquals(emptyList<Throwable>(), failures.thrown)
    }

    /**
     * EventBus posts a SubscriberExceptionEvent when a subscriber method throws; this collects
     * each throwable in the order posted.
     */
    class Failures {
        val thrown = mutableListOf<Throwable>()

        @Subscribe
        fun onFailure(event: SubscriberExceptionEvent) {
            thrown += event.throwable
        }
    }

    /**
     * Returns null when the screen has no view, so the waits poll it without throwing.
     */
    private fun syncButton(screen: androidx.fragment.app.Fragment): View? = screen.view?.findViewWithTag("BtnSync")

    private fun prefs() = Controller.getContext().getSharedPreferences(ItemStore.PREFS, Context.MODE_PRIVATE)

    /**
     * Returns null until a sync has stored its ids.
     */
    private fun syncedIds(): String? = prefs().getString(ItemStore.KEY_SYNCED_IDS, null)
}
