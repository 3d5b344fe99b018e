package app.detail.event

import app.ui.Screens
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode
import start.AppStart
import start.EventServerRule

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class EventDetailViewTest {

    @get:Rule
    val server = EventServerRule()

    @Test
    fun aSessionsPageShowsItsTimeAsTheScheduleDoesAndItsVenuesName() {
        val activity = Screens.open("/event?id=1001")
        Screens.waitFor { AppStart.showing(activity.window.decorView, "Main Hall") != null }
        assertNotNull(AppStart.showing(activity.window.decorView, "8:00 – 9:00 AM, Wednesday, December 16"))
    }
}
