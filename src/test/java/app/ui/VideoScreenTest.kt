/*
 * Opens the two video routes with Screens.open and reads each VideoView's URI from its Robolectric
 * shadow. In the remote case, the media link is encoded into media_source and target_uri is set.
 * No real playback happens, so the completion listener is fired by hand, and the screen that
 * follows must be SyncSettingsFragment. In the bundled case, file_name must become an
 * android.resource URI in the app's raw folder.
 */
package app.ui

import android.net.Uri
import android.widget.VideoView
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import start.EventServerRule

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class VideoScreenTest {

    @get:Rule
    val server = EventServerRule()

    @Test
    fun playsARemoteVideoThenOpensItsItem() {
        // Uri.encode keeps the link's own characters from breaking up the route's query
        // parameters.
        val activity = Screens.open("/video?media_source=" + Uri.encode("http://127.0.0.1:8765/media/keynote.mp4") + "&target_uri=/settings")
        val video = Screens.screen(activity).requireView().findViewById<VideoView>(app.R.id.video_view)
        assertEquals("http://127.0.0.1:8765/media/keynote.mp4", shadowOf(video).videoURIString)

        // Passing null as the player works only while the listener ignores that argument.
        shadowOf(video).onCompletionListener.onCompletion(null)
        Screens.settle()
        assertEquals(SyncSettingsFragment::class.java, Screens.screen(activity).javaClass)
    }

    @Test
    fun playsABundledVideo() {
        val activity = Screens.open("/bundled_video?file_name=welcome")
        // This screen's layout uses the id videoView, not video_view as in the remote case.
        val video = Screens.screen(activity).requireView().findViewById<VideoView>(app.R.id.videoView)
        assertEquals("android.resource://com.selbero.azimov/raw/welcome", shadowOf(video).videoURIString)
    }
}
