/*
 * Drives the sync settings screen end to end. A logged-in members' session opens settings through
 * an ActionClick on the event bus and flips both toggle rows. It then waits until AccountManager
 * and SyncUtils report the new flags, reopens settings and checks that the fresh rows show the
 * stored values. openSettings finds every ToggleRow under the window's decor view and keys it by
 * the first text found inside it, so a row's title must be its first TextView.
 */
package app.ui

import android.app.Activity
import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup
import app.api.AccountManager
import com.selbero.azimov.view.ToggleRow
import navigation.ActionClick
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.model.ServiceLocator
import start.AppStart
import start.EventServerRule

/**
 * With the paused looper, work posted to the main thread waits until AppStart.settle runs it, so
 * every step below settles before it reads views.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class SyncSettingsTest {

    @get:Rule
    val server = EventServerRule()

    @Test
    fun optInsAreSavedOnTheServerAndReadBackWhenSettingsReopen() {
        // the direct-message row is offered on devices with location
        shadowOf(RuntimeEnvironment.getApplication().packageManager).setSystemFeature(PackageManager.FEATURE_LOCATION, true)
        // The members' cluster group requires a login, so startApp is given credentials here.
        ServiceLocator.getInstance().get(AppInfoProvider::class.java).setClusterGroup("members")
        val activity = AppStart.startApp("ada@devcon.test", "lovelace-1815")
        // This precondition matches the attendee row starting out checked below.
        assertTrue(AccountManager.getInstance().isOptedIn())

        var screen = openSettings(activity)
        var attendee = screen.getValue("Show me in the attendee list")
        var messages = screen.getValue("Direct messages")
        assertTrue(attendee.isChecked)
        assertFalse(messages.isChecked)

        // The clicks only start each change, so nothing is asserted until the wait below sees both
        // flags.
        attendee.performClick()
        messages.performClick()
        // This waits until both account flags hold their post-click values before settings is
        // reopened, so the second read cannot race the writes.
        waitUntil { !AccountManager.getInstance().isOptedIn() && app.api.SyncUtils.isAttendeeListOptIn() }

        // The old row views are kept so the check below can prove that the second openSettings
        // built new rows, and that the states read next are not left over from the first screen.
        val before = listOf(attendee, messages)
        screen = openSettings(activity)
        attendee = screen.getValue("Show me in the attendee list")
        messages = screen.getValue("Direct messages")
        assertFalse(before.contains(attendee) || before.contains(messages))
        assertFalse(attendee.isChecked)
        assertTrue(messages.isChecked)
    }

    /** Opens the settings the way the menu does; its rows by title. */
    private fun openSettings(activity: Activity): Map<String, ToggleRow> {
        EventBus.getDefault().post(ActionClick("/settings"))
        AppStart.settle()
        // associateBy keeps the last row when two share a title, and first() throws if a row holds
        // no TextView.
        return rows(activity.window.decorView).associateBy { row -> texts(row).first() }
    }

    /**
     * This polls for up to 20 seconds and settles between checks. The final assertTrue evaluates
     * the condition again, so a timeout fails the test instead of passing silently.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < deadline) AppStart.settle()
        assertTrue(condition())
    }

    /**
     * The walk is depth-first and collects ToggleRows in child order. It stops at a ToggleRow, so
     * rows nested inside another row are not collected.
     */
    private fun rows(view: View): List<ToggleRow> =
        if (view is ToggleRow) listOf(view)
        else if (view is ViewGroup) (0 until view.childCount).flatMap { rows(view.getChildAt(it)) } else emptyList()

    /**
     * Hidden views are included, so a row's title is whichever TextView comes first in layout
     * order.
     */
    private fun texts(view: View): List<String> =
        if (view is android.widget.TextView) listOf(view.text.toString())
        else if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) } else emptyList()
}
