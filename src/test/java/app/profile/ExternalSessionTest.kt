/*
 * Sets the cluster group and logs in through AppStart, then checks that ExternalSession exposes
 * the login's profile email and RSVP token. It also checks that the attendee became the push
 * service's named user and that the channel got an event tag. After logout completes, both session
 * values must read as empty strings.
 */
package app.profile

import app.api.AccountManager
import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.model.ServiceLocator
import com.urbanairship.UAirship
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
class ExternalSessionTest {

    @get:Rule
    val server = EventServerRule()

    @Test
    fun sessionValuesComeWithTheLoginAndGoWithTheLogout() {
        // The cluster group is set before startApp, so it is already in place when the login runs.
        ServiceLocator.getInstance().get(AppInfoProvider::class.java).setClusterGroup("members")
        AppStart.startApp("ada@devcon.test", "lovelace-1815")
        val session = ExternalSession()

        assertEquals("ada@devcon.test", session.profileEmail)
        assertEquals("rsvp-501-summit", session.rsvpToken)
        // the attendee became the push service's named user, tagged with the event
        assertEquals(AccountManager.getInstance().getAccountId().toString(), UAirship.shared().contact.namedUserId)
        assertTrue(UAirship.shared().channel.tags.any { it.startsWith("event/") })

        // blockingAwait waits for the logout to finish, so the same session object, read
        // afterwards, must already report empty values.
        AccountManager.getInstance().logout().blockingAwait()
        assertEquals("", session.profileEmail)
        assertEquals("", session.rsvpToken)
    }
}
