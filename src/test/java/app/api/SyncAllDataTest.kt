package app.api

import app.meetings.MeetingsComponent
import app.meetings.MeetingsComponentImpl
import com.pritelor.core.model.ServiceLocator
import org.junit.Assert.assertEquals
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
class SyncAllDataTest {

    @get:Rule
    val server = EventServerRule()

    @Test
    fun theLoginsSyncAllSignalBringsTheAttendeesMeetings() {
        AppStart.startApp()
        EventServerRule.goOnline()
        val meetings = (ServiceLocator.getInstance().get(MeetingsComponent::class.java) as MeetingsComponentImpl).meetingRepository
        assertTrue(meetings.getMeetings().blockingFirst().isEmpty())

        var loggedIn: Boolean? = null
        AccountManager.getInstance().authenticate("ada@devcon.test", "lovelace-1815") { loggedIn = it }
        val deadline = System.currentTimeMillis() + 20_000
        while (meetings.getMeetings().blockingFirst().isEmpty() && System.currentTimeMillis() < deadline) AppStart.settle()

        assertEquals(true, loggedIn)
        assertEquals(listOf("Analytical engine demo"), meetings.getMeetings().blockingFirst().map { it.subject })
    }
}
