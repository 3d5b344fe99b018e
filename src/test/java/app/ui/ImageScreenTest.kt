/*
 * Checks the two image routes against a picture served by the test server. "/image" shows it
 * fitted to the screen, and the test waits until the loading view is gone. "/zoom_image" shows the
 * same picture in a TouchImageView. Each is checked through the 3:2 shape of its drawable. The
 * server's request log also records the header value the media request carried.
 */
package app.ui

import android.net.Uri
import android.view.View
import android.widget.ImageView
import com.ortiz.touchview.TouchImageView
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import start.EventServerRule

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImageScreenTest {

    @get:Rule
    val server = EventServerRule()

    /**
     * The URL is encoded so that it can be passed as a single query parameter value in both
     * routes.
     */
    private val picture = Uri.encode("http://127.0.0.1:8765/media/floor-plan.png")

    @Test
    fun showsTheServersPictureFullScreenThroughTheAppsClient() {
        val activity = Screens.open("/image?file_name=$picture")
        val view = Screens.screen(activity).requireView()
        Screens.waitFor { view.findViewById<View>(app.R.id.loadingView).visibility == View.GONE }
        // the 480 x 320 picture, fitted to the screen
        val shown = view.findViewById<ImageView>(app.R.id.imageView).drawable
        // 480 / 320 = 1.5. The 0.01 tolerance allows for small rounding when the picture is
        // scaled, while still catching a change in the picture's shape.
        assertEquals(1.5, shown.intrinsicWidth.toDouble() / shown.intrinsicHeight, 0.01)
        // Glide found the app's module: the picture came through the app's client, with its headers
        assertEquals("events", server.running.mediaRequests["floor-plan.png"])

        Screens.go("/zoom_image?image_url=$picture")
        // On this route the fragment's root view is the TouchImageView itself.
        val zoom = Screens.screen(activity).requireView() as TouchImageView
        Screens.waitFor { zoom.drawable != null }
        assertEquals(1.5, zoom.drawable.intrinsicWidth.toDouble() / zoom.drawable.intrinsicHeight, 0.01)
    }
}
