package app.discover

import com.pritelor.core.model.DebugSettings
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
class DiscoverHomeTest {

    @get:Rule
    val server = EventServerRule()

    @Test
    fun homeShowsTheWelcomeCardAndTheDaysSessionsWithMoreLinks() {
        // in debug mode Discover's date is the setting's: the sample event's second day, 08:00 UTC
        DebugSettings.debugMode = true
        val activity = AppStart.startApp()
        EventBus.getDefault().post(ActionClick("/discoverv2?id=home"))

        val texts = ShownTexts.waitFor(activity) { "Lunch and demos" in it && "Type systems workshop" in it }
        // signed out: the welcome card asks for a sign-in, and there are no recommendations
        assertTrue(texts.toString(), texts.containsAll(listOf("Welcome to DevCon Lisbon", "Sign in")))
        assertFalse(texts.toString(), "Hi Ada!" in texts || "RECOMMENDED FOR YOU" in texts)
        // two of the three featured sessions to come and two of the day's three next ones, each section with its link
        assertEquals(texts.toString(), listOf("FEATURED", "UP NEXT"), texts.filter { it == "FEATURED" || it == "UP NEXT" })
        assertTrue(texts.toString(), texts.containsAll(listOf("Compilers in practice", "Type systems workshop", "Lunch and demos")))
        assertFalse(texts.toString(), "Closing keynote" in texts || "Opening keynote" in texts)
        assertEquals(texts.toString(), 2, texts.count { it == "See all" })
    }
}
