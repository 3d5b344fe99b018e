/*
 * Checks the About screen in several steps. Its four rows must show, and Tell a friend must start
 * a chooser with the share subject. The support email must carry the app and event codes. The
 * screens' run command must print what the row hands to an outside app and leave About on top.
 * Opening with the send_feedback action must start a mail with device diagnostics and log an
 * analytics event.
 */
package app.ui

import android.content.Intent
import com.google.firebase.analytics.FirebaseAnalytics
import com.urbanairship.UAirship
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import start.AppStart
import start.EventServerRule
import java.io.ByteArrayOutputStream
import java.io.PrintStream

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class AboutTest {

    @get:Rule
    val server = EventServerRule()

    @Test
    fun listsItsSectionsAndSendsTheSupportEmail() {
        val activity = Screens.open("/about")
        for (item in listOf("Rate this app", "Tell a friend", "Send feedback", "Powered by Events")) {
            // The item text is also the failure message, naming the row that is missing.
            assertTrue(item, AppStart.showing(activity.window.decorView, item) != null)
        }
        Screens.tap(activity, "Tell a friend")
        // Each nextStartedActivity call takes the next recorded start, so this one is the Tell a
        // friend chooser and the support email's chooser is read after it.
        val share = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("DevCon Lisbon app", share.getStringExtra(Intent.EXTRA_SUBJECT))

        AboutFragment.sendSupportEmail(activity)
        val mail = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertArrayEquals(arrayOf("support@events.test"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
        // The mail body must end with the app code line and the event code line, joined by a
        // newline.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("App Code: events\nEvent Code: devcon"))
    }

    @Test
    fun theStartCommandPrintsWhatARowHandsToAnAppOutsideAndStaysOnAbout() {
        val screens = AppStart.Screens(Screens.open("/about"))
        val printed = ByteArrayOutputStream()
        val out = System.out
        // run reports to standard output, so output is redirected into a buffer. Autoflush makes
        // each println reach the buffer at once.
        System.setOut(PrintStream(printed, true))
        try {
            screens.run("Tell a friend")
        } finally {
            System.setOut(out)
        }
        // The expected line names the SEND action, the text/plain type and the share subject. The
        // printed text is the failure message.
        assertTrue(printed.toString(), printed.toString().contains("opened outside the app: ${Intent.ACTION_SEND} text/plain subject: DevCon Lisbon app"))
        assertTrue(AppStart.showing(screens.top.window.decorView, "Tell a friend") != null)
    }

    @Test
    fun sendsFeedbackWithTheDevicesDiagnostics() {
        // The action query parameter makes the screen start the feedback mail as it opens, so
        // nothing is tapped before reading the started activity.
        val activity = Screens.open("/about?action=send_feedback")
        val mail = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertArrayEquals(arrayOf("help@devcon.test"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
        val text = mail.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text, text.contains("Event code: devcon") && text.contains("Push Device Token: ${UAirship.shared().channel.id}"))
        // Besides the mail, opening with this action must log an about_send_feedback analytics
        // event.
        assertTrue(FirebaseAnalytics.getInstance(activity).loggedEvents().any { it.name == "about_send_feedback" })
    }
}
