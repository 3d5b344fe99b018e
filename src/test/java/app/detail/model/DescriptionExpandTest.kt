/*
 * Checks that tapping session 1002's description toggles it between a four-line limit and no
 * limit. Each tap must be reported to analytics. Only logged events whose names start with
 * "description_" are compared, so other analytics events don't affect the test. The expected list
 * fixes both the count and the order: one expand, then one collapse.
 */
package app.detail.model

import android.widget.TextView
import app.ui.Screens
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode
import start.AppStart
import start.EventServerRule

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class DescriptionExpandTest {

    @get:Rule
    val server = EventServerRule()

    @Test
    fun aTapOnASessionsDescriptionExpandsItAndAnotherCollapsesItEachTracked() {
        val activity = Screens.open("/event?id=1002")
        Screens.waitFor { AppStart.showing(activity.window.decorView, "The opening talk.") != null }
        val description = AppStart.showing(activity.window.decorView, "The opening talk.") as TextView
        // Collapsed is a four-line limit; expanded is Int.MAX_VALUE, meaning no limit.
        assertEquals(4, description.maxLines)
        description.performClick()
        assertEquals(Int.MAX_VALUE, description.maxLines)
        description.performClick()
        assertEquals(4, description.maxLines)
        // Queued work runs before the logged events are read.
        Screens.settle()
        // The prefix filter drops unrelated events such as screen views.
        val names = FirebaseAnalytics.getInstance(activity).loggedEvents().map { it.name }.filter { it.startsWith("description_") }
        assertEquals(listOf("description_expand_v1", "description_collapse_v1"), names)
    }
}
