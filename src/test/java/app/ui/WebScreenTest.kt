/*
 * Checks the web route in three steps. A relative url is loaded against the test server's host and
 * port. A mailto link opened in the page is kept out of the WebView and sent out as an ACTION_SEND
 * intent carrying the link's recipient and subject. Finally, asset_name loads a bundled HTML file
 * from the assets folder. The link is a hand-built WebResourceRequest handed straight to the
 * WebViewClient the screen installed.
 */
package app.ui

import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import start.EventServerRule

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class WebScreenTest {

    @get:Rule
    val server = EventServerRule()

    @Test
    fun loadsTheEventsPageAndSendsItsMailLinksOut() {
        val activity = Screens.open("/web?url=/media/venue-guide.html")
        val web = Screens.screen(activity).requireView().findViewById<WebView>(app.R.id.webView)
        assertEquals("http://127.0.0.1:8765/media/venue-guide.html", shadowOf(web).lastLoadedUrl)

        // Only getUrl matters for the mail handling; the other answers describe a user tap in the
        // main frame.
        val link = object : WebResourceRequest {
            override fun getUrl() = Uri.parse("mailto:help@devcon.test?subject=Doors")
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        // A true result means the client handled the link itself and the WebView does not
        // navigate.
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, link))
        // nextStartedActivity returns null if nothing was started, and mail.action would then
        // throw.
        val mail = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, mail.action)
        // EXTRA_EMAIL is read as a String array, the form that extra uses.
        assertArrayEquals(arrayOf("help@devcon.test"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
        assertEquals("Doors", mail.getStringExtra(Intent.EXTRA_SUBJECT))

        // The next route is opened in the same activity, so screen(activity) now returns the new
        // web screen.
        Screens.go("/web?asset_name=welcome")
        val bundled = Screens.screen(activity).requireView().findViewById<WebView>(app.R.id.webView)
        assertEquals("file:///android_asset/html/welcome.html", shadowOf(bundled).lastLoadedUrl)
    }
}
