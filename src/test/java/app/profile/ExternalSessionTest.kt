package app.profile

import app.api.AccountManager
import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.model.ServiceLocator
import eventserver.EventServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode
import start.AppStart

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class ExternalSessionTest {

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
    fun sessionValuesComeWithTheLoginAndGoWithTheLogout() {
        ServiceLocator.getInstance().get(AppInfoProvider::class.java).setClusterGroup("members")
        AppStart.startApp("ada@devcon.test", "lovelace-1815")
        val session = ExternalSession()

        assertEquals("ada@devcon.test", session.profileEmail)
        assertEquals("rsvp-501-summit", session.rsvpToken)

        AccountManager.getInstance().logout().blockingAwait()
        assertEquals("", session.profileEmail)
        assertEquals("", session.rsvpToken)
    }
}
