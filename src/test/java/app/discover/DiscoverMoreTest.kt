/*
 * Checks a Discover section's "See all" link. With debug mode on, the test opens the home screen
 * and taps the first "See all" element; ShownTexts.click takes the first match in tree order,
 * which is the featured section's link. It then builds the activity from the intent that the tap
 * started. That screen must hold a TrackingFragment and list the featured sessions without the Up
 * Next session. Tapping its close element must finish only that screen.
 */
package app.discover

import androidx.fragment.app.FragmentActivity
import app.R
import app.tracking.ui.TrackingFragment
import com.selbero.azimov.ScreenActivity
import com.pritelor.core.model.DebugSettings
import navigation.ActionClick
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import start.AppStart
import start.EventServerRule

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h1600dp")
class DiscoverMoreTest {

    @get:Rule
    val server = EventServerRule()

    @Test
    fun moreLinkOpensTheWholeSection() {
        DebugSettings.debugMode = true
        // The cast is needed for supportFragmentManager and fails for any activity that isn't a
        // FragmentActivity.
        val activity = AppStart.startApp() as FragmentActivity
        EventBus.getDefault().post(ActionClick("/discoverv2?id=home"))
        ShownTexts.waitFor(activity) { "See all" in it }

        // the featured section's link
        ShownTexts.click(activity.window.decorView, "See all")
        // Settling lets the click's navigation run, so its start intent has been recorded before
        // it is read.
        AppStart.settle()
        // on a screen of its own over the main screen
        val more = Robolectric.buildActivity(ScreenActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        val texts = ShownTexts.waitFor(more) { "Closing keynote" in it }
        assertTrue(more.supportFragmentManager.fragments.any { it is TrackingFragment })
        assertTrue(texts.toString(), texts.containsAll(listOf("Featured", "Compilers in practice", "Type systems workshop", "Closing keynote")))
        assertFalse(texts.toString(), "Lunch and demos" in texts)

        // the close button closes the page, not the main screen
        ShownTexts.click(more.window.decorView, more.getString(R.string.discover_title))
        assertTrue(more.isFinishing)
        assertFalse(activity.isFinishing)
    }
}
