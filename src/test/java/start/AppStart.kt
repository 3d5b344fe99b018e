package start

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.model.ServiceLocator
import com.selbero.azimov.Loader
import eventserver.EventServer
import navigation.ActionClick
import org.greenrobot.eventbus.EventBus
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowLog
import java.io.File
import java.time.Duration

/**
 * The start command (see README): starts the event server stand-in and the app the way Android
 * does, with Robolectric as its host; launches Loader, follows every activity it starts to the
 * main screen, optionally opens a route there the way the navigation menu does (an ActionClick
 * on the bus), then prints what the screen shows and saves its screenshot. Not a test: surefire
 * runs it only when asked for by name (`-Dtest=AppStart`).
 *
 * System properties: `route` (such as /schedulev2), `group` (the cluster group whose events the
 * catalogue lists, such as `members`), `user` and `password` (credentials handed to
 * the login step in the launch navigation), `out` (folder for screen.png, default target/start).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class AppStart {

    @Test
    fun start() {
        ShadowLog.stream = System.out
        val server = EventServer.start()
        try {
            System.getProperty("group")?.let {
                ServiceLocator.getInstance().get(AppInfoProvider::class.java).setClusterGroup(it)
            }
            val activity = startApp(System.getProperty("user"), System.getProperty("password"))
            val route = System.getProperty("route")
            if (route.isNullOrEmpty()) {
                // no route: open the side menu, the way the action bar's menu button does
                find(activity.window.decorView, DrawerLayout::class.java)?.openDrawer(GravityCompat.START, false)
            } else {
                EventBus.getDefault().post(ActionClick(route))
            }
            settle()
            show(activity)
        } finally {
            server.stop()
        }
    }

    private fun show(activity: Activity) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(maxOf(root.width, 1), maxOf(root.height, 1), Bitmap.Config.ARGB_8888)
        drawFrames(root, bitmap)
        println("screen: ${activity.javaClass.name}")
        dump(root, 0)
        val out = File(System.getProperty("out") ?: "target/start").apply { mkdirs() }
        File(out, "screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${File(out, "screen.png").absolutePath}")
    }

    companion object {
        /** Launches Loader and follows each activity started until one stays: the app's screen. */
        fun startApp(user: String? = null, password: String? = null): Activity {
            val launch = Intent(Intent.ACTION_MAIN)
            if (user != null && password != null) {
                // handed to the login step the way a notification hands its navigation on
                launch.putExtra("navigation", Uri.parse("azimov:/").buildUpon()
                    .appendQueryParameter(ActionClick.KEY_USERNAME, user)
                    .appendQueryParameter(ActionClick.KEY_PASSWORD, password).build())
            }
            var activity: Activity = Robolectric.buildActivity(Loader::class.java, launch).setup().get()
            var quiet = 0
            val deadline = System.currentTimeMillis() + 90_000
            while (quiet < 20 && System.currentTimeMillis() < deadline) {
                settle()
                val next = shadowOf(activity).nextStartedActivity
                if (next == null) {
                    if (activity !is Loader) quiet++
                    continue
                }
                quiet = 0
                println("started: ${next.component?.className} ${next.data ?: ""}")
                val cls = Class.forName(next.component!!.className).asSubclass(Activity::class.java)
                activity = Robolectric.buildActivity(cls, next).setup().get()
            }
            return activity
        }

        /**
         * Draws [root] frame by frame: Compose measures, places and draws its content (and what its
         * effects load) on draws, which the host makes only when asked.
         */
        fun drawFrames(root: View, bitmap: Bitmap = Bitmap.createBitmap(maxOf(root.width, 1), maxOf(root.height, 1), Bitmap.Config.ARGB_8888)) {
            repeat(10) {
                root.draw(Canvas(bitmap))
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                Thread.sleep(50)
            }
            root.draw(Canvas(bitmap))
        }

        /** The texts that the Compose content in [view] shows (drawn as it is now). */
        fun composeTexts(view: View): List<String> = when (view) {
            is ViewRootForTest -> texts(view.semanticsOwner.unmergedRootSemanticsNode)
            is ViewGroup -> (0 until view.childCount).flatMap { composeTexts(view.getChildAt(it)) }
            else -> emptyList()
        }

        private fun texts(node: SemanticsNode): List<String> =
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { texts(it) }

        fun settle() {
            repeat(5) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(50)
            }
        }
    }

    private fun <T : View> find(view: View, type: Class<T>): T? {
        if (type.isInstance(view)) return type.cast(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), type)?.let { return it }
        return null
    }

    private fun dump(view: View, depth: Int) {
        if (view.visibility != View.VISIBLE) return
        val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val text = (view as? TextView)?.text?.toString()?.takeIf { it.isNotBlank() }
        println("  ".repeat(depth) + view.javaClass.simpleName + (id?.let { " #$it" } ?: "") + (text?.let { " \"$it\"" } ?: ""))
        if (view is ViewRootForTest) composeTexts(view).filter { it.isNotBlank() }.forEach { println("  ".repeat(depth + 1) + "Text \"$it\"") }
        if (view is ViewGroup) for (i in 0 until view.childCount) dump(view.getChildAt(i), depth + 1)
    }
}
