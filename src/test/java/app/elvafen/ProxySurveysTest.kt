/*
 * Opens the proxy surveys screen by deep link and checks its rows and count. It must show the
 * "sessions" survey, the travel survey marked as completed and one survey left to answer. Tapping
 * "sessions" must make the current screen a WebFragment.
 */
package app.elvafen

import app.ui.Screens
import app.ui.WebFragment
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode
import start.AppStart
import start.EventServerRule

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class ProxySurveysTest {

    @get:Rule
    val server = EventServerRule()

    @Test
    fun theWebSurveysShowWithTheCountToAnswerAndOpenTheirPage() {
        val activity = Screens.open("/proxy_surveys")
        val root = activity.window.decorView
        // The other texts are read only after "sessions" appears, which shows the list has loaded.
        Screens.waitFor { AppStart.showing(root, "sessions") != null }
        assertTrue(AppStart.showing(root, "travel (completed)") != null)
        assertTrue(AppStart.showing(root, "Surveys to answer: 1") != null)

        Screens.tap(activity, "sessions")
        assertTrue(Screens.screen(activity) is WebFragment)
    }
}
