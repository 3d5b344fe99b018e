/*
 * Robolectric test of push handling through Airship. After an online start, it checks that Airship
 * is flying with a channel and user notifications on, then delivers a session push and a messages
 * push and inspects the posted notifications. The session notification's intent is followed
 * through LoaderMagicLinkTest.follow to a DualPanelActivity that shows the session title.
 * Switching the discover settings off afterwards makes the same push be refused.
 */
package airship.bridge

import android.app.NotificationManager
import android.os.Bundle
import app.discover.DiscoverIntent
import com.pritelor.core.model.ServiceLocator
import com.selbero.azimov.DualPanelActivity
import com.selbero.azimov.LoaderMagicLinkTest
import com.urbanairship.UAirship
import com.urbanairship.push.PushMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import start.AppStart
import start.EventServerRule

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class PushTest {

    @get:Rule
    val server = EventServerRule()

    @Test
    fun aPushOpensItsSessionThroughLoaderUntilPushIsSwitchedOff() {
        EventServerRule.goOnline()
        val start = AppStart.startApp()
        val airship = UAirship.shared()
        assertTrue(UAirship.isFlying())
        assertNotNull(airship.channel.id)
        assertTrue(airship.pushManager.userNotificationsEnabled)

        // deliver returns whether the push was accepted; one link opens a session by serial, the
        // other opens the messages.
        assertTrue(airship.pushManager.deliver(push("azimov:/event?serial=1002")))
        assertTrue(airship.pushManager.deliver(push("azimov:/messages")))
        // Reads every notification posted to the shadowed NotificationManager; the single calls
        // below fail unless exactly one has actions and exactly one has none.
        val shown = shadowOf(start.getSystemService(NotificationManager::class.java)).allNotifications
        // a push to the messages offers a reply
        assertEquals("Reply", shown.single { it.actions != null }.actions.single().title)
        val session = shown.single { it.actions == null }
        // The content intent is unwrapped to the Intent saved in it, which is then followed to the
        // activity it opens.
        val main = LoaderMagicLinkTest.follow(shadowOf(session.contentIntent).savedIntent)
        assertTrue(main is DualPanelActivity)
        // Lets pending work run longer before the window is searched for the session title.
        AppStart.settleLonger()
        assertNotNull(AppStart.showing(main.window.decorView, "Opening keynote"))

        // With this setting off, delivering the same session push must now return false.
        ServiceLocator.getInstance().get(DiscoverIntent::class.java).getSettings().setOn(false)
        assertFalse(airship.pushManager.deliver(push("azimov:/event?serial=1002")))
    }

    /**
     * Builds a push with a fixed alert text and the route in its "link" extra.
     */
    private fun push(link: String) = PushMessage(Bundle().apply {
        putString(PushMessage.EXTRA_ALERT, "Starting soon")
        putString("link", link)
    })
}
