package app.api

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.meetings.MeetingsComponent
import app.meetings.MeetingsComponentImpl
import com.pritelor.core.model.ServiceLocator
import com.selbero.azimov.Controller
import eventserver.EventServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowNetworkCapabilities
import start.AppStart

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class SyncAllDataTest {

    private lateinit var server: EventServer

    @Before
    fun startServer() {
        server = EventServer.start()
    }

    @After
    fun stopServer() {
        server.stop()
    }

    @Test
    fun theLoginsSyncAllSignalBringsTheAttendeesMeetings() {
        AppStart.startApp()
        val connectivity = Controller.getContext().getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance()
            .also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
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
