/*
 * Checks the signed-in Discover home. Debug mode is on, the cluster group is set to "members" and
 * the app starts with credentials. The screen must greet the member and show no welcome card. It
 * must list recommended sessions next to the featured ones and show a session's time and date
 * line. The lines "welcome" and "speaker" must each appear once, in that order.
 */
package app.discover

import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.model.DebugSettings
import com.pritelor.core.model.ServiceLocator
import navigation.ActionClick
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import start.AppStart
import start.EventServerRule

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h1600dp")
class DiscoverSignedInTest {

    @get:Rule
    val server = EventServerRule()

    @Test
    fun signedInHomeGreetsTheMemberAndShowsTheirRecommendations() {
        DebugSettings.debugMode = true
        // The cluster group is set before startApp, so the app starts in that group.
        ServiceLocator.getInstance().get(AppInfoProvider::class.java).setClusterGroup("members")
        val activity = AppStart.startApp("ada@devcon.test", "lovelace-1815")
        EventBus.getDefault().post(ActionClick("/discoverv2?id=home"))

        // waitFor returns the last texts it read even when its condition never held in 15 passes,
        // so the assertions below report what was shown.
        val texts = ShownTexts.waitFor(activity) { "Working groups" in it && "Hi Ada!" in it }
        assertTrue(texts.toString(), "Hi Ada!" in texts)
        assertFalse(texts.toString(), "Welcome to the Members' Summit" in texts)
        // the member's recommended sessions of this event, beside the featured ones
        assertTrue(texts.toString(), texts.containsAll(listOf("RECOMMENDED FOR YOU", "Members' welcome", "Working groups", "FEATURED", "Roadmap review")))
        // a session row shows its time and date, and its extra lines once
        assertTrue(texts.toString(), "9:00 – 9:30 AM, Tuesday, March 2" in texts)
        // Filtering to the two words and comparing with a list checks that each appears once and
        // that "welcome" comes first.
        assertEquals(texts.toString(), listOf("welcome", "speaker"), texts.filter { it == "welcome" || it == "speaker" })
    }
}
