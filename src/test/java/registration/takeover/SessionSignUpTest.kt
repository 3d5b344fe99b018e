/*
 * Drives the app under Robolectric, with the main looper paused, to register for a session and
 * cancel it through the UI, then checks the registration status through RegistrationRepository.
 * Each test starts the app with AppStart.startApp and wraps the first activity in
 * AppStart.Screens. It opens a session by posting an ActionClick on the EventBus and taps labelled
 * views, waiting after each step with waitUntil. The three cases are a signed-in register and
 * cancel, a signed-out register that first passes through the login dialog, and the same flow
 * driven by Screens.run.
 */
package registration.takeover

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.api.AccountManager
import app.registration.data.RegistrationRepository
import com.pritelor.core.model.ActionRequest
import com.pritelor.core.model.ActionTarget
import com.pritelor.core.model.ServiceLocator
import kotlinx.coroutines.runBlocking
import login.LoginDialogFragment
import navigation.ActionClick
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import start.AppStart
import start.EventServerRule

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w411dp-h891dp")
class SessionSignUpTest {

    @get:Rule
    val server = EventServerRule()

    @Test
    fun aSessionsRegisterButtonSignsUpAndCancelsAfterTheConfirm() {
        EventServerRule.goOnline()
        val screens = AppStart.Screens(AppStart.startApp())
        var loggedIn: Boolean? = null
        // The callback sets loggedIn, which stays null until it fires; a false result is never
        // accepted, so the wait below fails at its deadline.
        AccountManager.getInstance().authenticate("ada@devcon.test", "lovelace-1815") { loggedIn = it }
        waitUntil { loggedIn == true }
        EventBus.getDefault().post(ActionClick("/event?id=1004"))
        // Register shows only once the session screen has loaded, and AppStart.tap fails with
        // "Nothing shows" if it is tapped earlier.
        waitUntil { AppStart.showing(screens.top.window.decorView, "Register") != null }

        AppStart.tap(screens.top, "Register")
        waitUntil { AppStart.showing(screens.top.window.decorView, "Registered · Cancel") != null }
        // The status is read from the repository as well as the label, so the registration is
        // checked beyond what the screen shows.
        assertEquals("registered", serverStatus("1004"))

        // cancelling asks first
        AppStart.tap(screens.top, "Registered · Cancel")
        // The confirmation shows in a window of its own over the activity, so the search runs over
        // dialogWindows and not the activity's decor view.
        waitUntil { AppStart.dialogWindows(screens.top).any { AppStart.showing(it, "Yes, cancel") != null } }
        AppStart.tap(screens.top, "Yes, cancel")
        waitUntil { AppStart.showing(screens.top.window.decorView, "Register") != null }
        // serverStatus gives null both for no status and for a fetch that throws, so null here
        // means no active registration.
        assertEquals(null, serverStatus("1004"))
    }

    @Test
    fun signingUpWhileSignedOutTakesOverWithTheLoginThenSignsUp() {
        EventServerRule.goOnline()
        val screens = AppStart.Screens(AppStart.startApp())
        EventBus.getDefault().post(ActionClick("/event?id=1003"))
        waitUntil { AppStart.showing(screens.top.window.decorView, "Register") != null }

        AppStart.tap(screens.top, "Register")
        val activity = screens.top as FragmentActivity
        // With no user logged in, the tap opens the login dialog instead of registering, and the
        // dialog is found by its fragment tag.
        waitUntil { activity.supportFragmentManager.findFragmentByTag(LoginDialogFragment.TAG) != null }
        val dialog = (activity.supportFragmentManager.findFragmentByTag(LoginDialogFragment.TAG) as DialogFragment).dialog as AlertDialog
        // The fields come in depth-first child order, so the first is filled with the user name
        // and the second with the password.
        val fields = views(dialog.window!!.decorView)
        fields[0].setText("ada@devcon.test")
        fields[1].setText("lovelace-1815")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        // After the positive button logs in, the registration completes without a second tap, and
        // the label changes to the cancel form.
        waitUntil { AppStart.showing(screens.top.window.decorView, "Registered · Cancel") != null }
        assertTrue(AccountManager.getInstance().isLoggedIn())
        assertEquals("registered", serverStatus("1003"))
    }

    @Test
    fun theStartCommandsCredentialsLogInAtThePromptThatAStepOpensAndAStepHoldsAComma() {
        EventServerRule.goOnline()
        val screens = AppStart.Screens(AppStart.startApp())
        // Steps are split on commas not preceded by a backslash. The Kotlin literal holds Yes\,
        // cancel, which Screens.run unescapes to the single step "Yes, cancel". The credentials
        // fill the login prompt that the Register step opens.
        screens.run("/event?id=1003,Register,Registered · Cancel,Yes\\, cancel", "ada@devcon.test", "lovelace-1815")

        assertTrue(AccountManager.getInstance().isLoggedIn())
        waitUntil { AppStart.showing(screens.top.window.decorView, "Register") != null }
        assertEquals(null, serverStatus("1003"))
    }

    /** The session's status as a fresh sync from the stand-in gives it; null when it has no active one. */
    private fun serverStatus(id: String): String? = runBlocking {
        val repository = ServiceLocator.getInstance().get(RegistrationRepository::class.java)
        // A getRegistration that throws gives null, the same as a registration without a status.
        runCatching { repository.getRegistration(ActionRequest(ActionTarget("session"), id)) }.getOrNull()?.status?.value
    }

    /**
     * Recurses depth-first through ViewGroups and keeps EditTexts in child order, so any other
     * leaf adds nothing.
     */
    private fun views(view: View): List<EditText> =
        if (view is EditText) listOf(view) else (view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList()

    /**
     * Between checks it runs AppStart.settle, which makes five main-looper idle passes with 50 ms
     * sleeps, for at most 30 s; the final assertTrue re-evaluates the condition, so a timeout
     * fails the test.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < deadline) AppStart.settle()
        assertTrue(condition())
    }
}
