/*
 * Opens a session's page by posting an ActionClick and taps its Share button. It waits for the
 * share preview dialog to load its image, then taps Share there. The chooser must wrap a SEND
 * intent whose subject is the session's title and whose text starts with it. Finally it shows a
 * preview that has no share data and waits for the share error toast. Every wait polls the paused
 * looper for up to 30 s.
 */
package app.share.view

import android.content.Intent
import android.widget.ImageView
import app.R
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import navigation.ActionClick
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import app.sharepreview.SharePreviewDialogFragment
import org.robolectric.annotation.LooperMode
import start.AppStart
import start.EventServerRule

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w411dp-h891dp")
class ShareActionTest {

    @get:Rule
    val server = EventServerRule()

    @Test
    fun aSessionsShareButtonOpensThePreviewWhoseButtonSendsTheSession() {
        val screens = AppStart.Screens(AppStart.startApp())
        EventBus.getDefault().post(ActionClick("/event?id=1002"))
        waitUntil { AppStart.showing(screens.top.window.decorView, "Share") != null }

        AppStart.tap(screens.top, "Share")
        // screens.top is read again after the tap, so this is the activity on top once the share
        // sheet is open.
        val activity = screens.top as FragmentActivity
        // the sheet shows the preview, then its button sends
        waitUntil {
            (activity.supportFragmentManager.findFragmentByTag("share_data_preview") as? DialogFragment)?.dialog
                ?.findViewById<ImageView>(R.id.share_preview_image)?.drawable != null
        }
        AppStart.tap(activity, "Share")
        AppStart.settle()

        // The chooser is the outer intent, and the SEND intent it carries is read from
        // EXTRA_INTENT.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("Opening keynote", send.getStringExtra(Intent.EXTRA_SUBJECT))
        // The text itself is passed as the assertion message, so a failure shows what was sent.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("Check out Opening keynote at "))

        // a preview without share data tells of the error (from its work off the main thread)
        SharePreviewDialogFragment().show(activity.supportFragmentManager, "no_data")
        waitUntil { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.share_error) }
    }

    private fun waitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < deadline) AppStart.settle()
        assertTrue(condition())
    }
}
