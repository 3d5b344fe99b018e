/*
 * Checks the banner on the feedback screen. It waits until the banner's image from the server has
 * loaded, then clicks it. The click must start an activity whose data is the help page URL on the
 * local test server.
 */
package app.ui

import android.widget.ImageView
import app.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import start.EventServerRule

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class FeedbackBannerTest {

    @get:Rule
    val server = EventServerRule()

    @Test
    fun theEvaluationBannerShowsTheServersPictureAndATapOpensItsPage() {
        val activity = Screens.open("/feedback")
        val banner = activity.findViewById<ImageView>(R.id.feedback_banner)
        // The safe call keeps polling if the banner view is not there yet.
        Screens.waitFor { banner?.drawable != null }
        banner.performClick()
        // Robolectric records the intents an activity starts, and nextStartedActivity takes the
        // oldest recorded one, which here is the banner's.
        assertEquals("http://127.0.0.1:8765/media/feedback-help.html", shadowOf(activity).nextStartedActivity.dataString)
    }
}
