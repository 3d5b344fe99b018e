/*
 * Robolectric test that signs in as a member of the "members" cluster group, opens the feedback
 * screen by posting an ActionClick, and waits until the pending tab shows a session's day and
 * start time. The pending list fragment is found by the tab type stored in its arguments.
 */
package adapters

import androidx.fragment.app.FragmentActivity
import app.ui.FeedbackListFragment
import app.ui.FeedbackTabsFragment
import app.ui.Screens
import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.model.ServiceLocator
import navigation.ActionClick
import org.greenrobot.eventbus.EventBus
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode
import start.AppStart
import start.EventServerRule

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class FeedbackAdapterTest {

    @get:Rule
    val server = EventServerRule()

    @Test
    fun pendingRowsShowTheirDayAndStartAsTheScheduleDoes() {
        // Set before the app starts, so the start runs with this cluster group already in place.
        ServiceLocator.getInstance().get(AppInfoProvider::class.java).setClusterGroup("members")
        EventServerRule.goOnline()
        val activity = AppStart.startApp("ada@devcon.test", "lovelace-1815") as FragmentActivity
        EventBus.getDefault().post(ActionClick("/feedback"))
        // Each pass walks the fragment tree again from the activity; any missing tab, child list
        // or view ends the safe-call chain in null and the block yields false.
        Screens.waitFor {
            val tabs = activity.supportFragmentManager.fragments.lastOrNull { it is FeedbackTabsFragment }
            val pending = tabs?.childFragmentManager?.fragments?.firstOrNull {
                it is FeedbackListFragment && it.arguments?.getSerializable("FeedbackViewPager_Fragment.KEY_TAB_TYPE") == FeedbackTabsFragment.FeedbackTab.PENDING
            }?.view
            // Both texts must be found in the pending list's view: one carries the day and time,
            // the other only a time.
            pending != null && listOf("Tue, Mar 2 9:00 AM", "10:00 AM").all { AppStart.showing(pending, it) != null }
        }
    }
}
