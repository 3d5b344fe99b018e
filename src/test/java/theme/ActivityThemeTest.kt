/*
 * Starts the app under Robolectric, with the event server rule around each test. It checks that
 * the main screen's action bar is painted in the theme colour, and that a theme header image lands
 * in the cache directory after the app starts.
 */
package theme

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.selbero.azimov.model.CacheManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode
import org.robolectric.util.ReflectionHelpers
import start.AppStart
import start.EventServerRule
import java.io.File

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class ActivityThemeTest {

    @get:Rule
    val server = EventServerRule()

    @Test
    fun theMainScreensActionBarTakesTheThemesColour() {
        val activity = AppStart.startApp() as AppCompatActivity
        val container = activity.window.decorView.findViewById<android.view.View>(androidx.appcompat.R.id.action_bar_container)
        // The background is read from the view's private field by reflection; the cast below fails
        // the test if it is not a plain colour drawable.
        val background = ReflectionHelpers.getField<Drawable>(container, "mBackground")
        assertEquals(ContextCompat.getColor(activity, app.R.color.action_bar_background), (background as ColorDrawable).color)
    }

    @Test
    fun theThemeFilesAreDownloadedOnceTheEventDatabaseIsReady() {
        AppStart.startApp()
        val file = File(CacheManager.getInstance().directory, "theme/theme-header.png")
        // The file may appear only after later queued work runs, so AppStart.settle is called up
        // to 50 times, stopping as soon as the file exists.
        for (attempt in 0 until 50) {
            if (file.isFile) break
            AppStart.settle()
        }
        // A file that exists but is empty also fails.
        assertTrue("downloaded: $file", file.isFile && file.length() > 0)
    }
}
