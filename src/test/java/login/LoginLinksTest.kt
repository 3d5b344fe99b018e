/*
 * Starts the app for the "members" cluster group, where Loader asks for credentials in the login
 * prompt. The test checks the URLs that the password reset and new account links open.
 */
package login

import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.model.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import start.AppStart
import start.EventServerRule

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class LoginLinksTest {

    @get:Rule
    val server = EventServerRule()

    @Test
    fun theLoginPromptLinksToThePasswordResetAndNewAccountPages() {
        // the members' event needs a login: the start asks in the login prompt
        ServiceLocator.getInstance().get(AppInfoProvider::class.java).setClusterGroup("members")
        val loader = AppStart.startApp()

        AppStart.tap(loader, "Forgot your password?")
        // nextStartedActivity takes each intent off the queue, so the second check sees only the
        // start from the second tap.
        assertEquals("http://127.0.0.1:8765/password_reset?pid=102", shadowOf(loader).nextStartedActivity.data.toString())
        AppStart.tap(loader, "New here? Create an account")
        assertEquals("http://127.0.0.1:8765/new_account", shadowOf(loader).nextStartedActivity.data.toString())
    }
}
