package app.registration.data

import app.api.AccountManager
import app.api.SyncPreferences
import com.pritelor.core.model.ActionRequest
import com.pritelor.core.model.ActionTarget
import com.pritelor.core.model.ServiceLocator
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode
import sessionstatus.SessionStatusRepository
import start.AppStart
import start.EventServerRule
import status.RegistrationStatus

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class UserDataSyncTest {

    @get:Rule
    val server = EventServerRule()

    @Test
    fun theLoginsSyncAllSignalBringsTheRegistrationsAndSessionStatuses() {
        AppStart.startApp()
        val registrations = ServiceLocator.getInstance().get(RegistrationRepository::class.java)
        val statuses = ServiceLocator.getInstance().get(SessionStatusRepository::class.java)
        // nothing synced before the login (no event was open when the status repository first asked)
        assertTrue(runBlocking { registrations.getObjectIds() }.isEmpty())
        assertEquals(0L, SyncPreferences.getValue("proxy_session_status_last_sync", 0L))

        var loggedIn: Boolean? = null
        AccountManager.getInstance().authenticate("ada@devcon.test", "lovelace-1815") { loggedIn = it }
        val deadline = System.currentTimeMillis() + 20_000
        while ((runBlocking { registrations.getObjectIds() }.isEmpty() ||
                SyncPreferences.getValue("proxy_session_status_last_sync", 0L) == 0L) &&
            System.currentTimeMillis() < deadline) AppStart.settle()

        assertEquals(true, loggedIn)
        assertEquals(mapOf("1001" to RegistrationStatus("registered"), "1002" to RegistrationStatus("waitlist_available")),
            runBlocking { registrations.getStatuses("session", listOf("1001", "1002", "1003")) })
        val sessions = listOf("1001", "1002").map { ActionRequest(ActionTarget("session"), it) }
        assertEquals(listOf(sessions[0] to "full", sessions[1] to "room_change"),
            statuses.getStatuses(sessions).blockingFirst())
    }
}
