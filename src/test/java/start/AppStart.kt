package start

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.ComponentName
import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import app.beacon.BeaconComponent
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.WindowManagerGlobal
import android.widget.AdapterView
import android.widget.EditText
import android.widget.TextView
import app.R
import app.api.SyncPreferences
import attendees.SessionState
import app.res2.ConfigReader
import org.json.JSONObject
import com.pritelor.screen.intro.LoaderIntroActivity
import com.selbero.azimov.Controller
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import login.LoginDialogFragment
import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.model.ServiceLocator
import com.selbero.azimov.Loader
import eventserver.EventServer
import navigation.ActionClick
import org.greenrobot.eventbus.EventBus
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.util.ReflectionHelpers
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowLog
import scanner.Scanner
import com.google.firebase.analytics.FirebaseAnalytics
import com.urbanairship.UAirship
import com.urbanairship.push.PushMessage
import terms.TermsOfUse
import java.io.File
import java.net.URL

/**
 * The start command (see README): starts the event server stand-in and the app the way Android
 * does, with Robolectric as its host; launches Loader, follows every activity it starts to the
 * main screen, optionally opens a route there the way the navigation menu does (an ActionClick
 * on the bus), then prints what the screen shows, the activity's window and each dialog window
 * over it, and saves its screenshot. Not a test: surefire runs it only when asked for by name
 * (`-Dtest=AppStart`).
 *
 * System properties: `route` (such as /schedulev2), `group` (the cluster group whose events the
 * catalogue lists, such as `members`), `user` and `password` (credentials handed to
 * the login step in the launch navigation, and filled into a login prompt that a step opens), `out` (folder for screen.png, default target/start),
 * `steps` (after the route, comma-separated, `\,` a comma within one: a path opens it as the route does, any other text
 * taps what shows it; what an app outside is handed is printed), `scan` (a code held up to the scanner's camera; pref_scanner_code is printed),
 * `beacon` (the address of a beacon that comes in range: the device has Bluetooth LE and location, and beacons are switched on),
 * `push` (a link: a push with it arrives and its notification is tapped), `analytics` (prints what
 * Firebase logged and Airship's analytics switch, named user and tags),
 * `intro` (how the intro ends: done, skip or close), `mode` (the session mode stored before the app
 * starts, such as `proxy`), `playStore` (true: the device holds the Play Store but no Play services).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = AppStart.App::class)
class AppStart {

    /**
     * The app, with the session mode of the `mode` option stored as an earlier run would have stored it;
     * a proxy run also syncs favourites with the proxy (`CONFIG_proxy_favorite_sync_enabled` on for the run).
     */
    class App : Controller() {
        override fun onCreate() {
            val mode = System.getProperty("mode")
            mode?.let { SessionState(this).mode = it }
            super.onCreate()
            if (mode == SessionState.PROXY) setConfig("CONFIG_proxy_favorite_sync_enabled", true)
        }
    }

    @Test
    fun start() {
        ShadowLog.stream = System.out
        val server = EventServer.start()
        // the device is online (the region maps download)
        EventServerRule.goOnline()
        try {
            installBrowser()
            if (System.getProperty("playStore") == "true") installPlayStore()
            System.getProperty("group")?.let {
                ServiceLocator.getInstance().get(AppInfoProvider::class.java).setClusterGroup(it)
            }
            val beacon = System.getProperty("beacon")
            if (beacon != null) bluetoothAndLocation()
            val activity = startApp(System.getProperty("user"), System.getProperty("password"))
            val screens = Screens(activity)
            val route = System.getProperty("route")
            System.getProperty("scan")?.let { Scanner.holdUp(it) }
            if (beacon != null) {
                // beacons are switched on (BeaconDelegateManager.setUserEnabled), and the beacon comes in range of the scan
                ServiceLocator.getInstance().get(BeaconComponent::class.java).delegate.setUserEnabled(activity as ComponentActivity, true, null)
                settleLonger()
                inRange(beacon)
            }
            if (route.isNullOrEmpty()) {
                // no route: open the side menu, the way the action bar's menu button does
                find(activity.window.decorView, DrawerLayout::class.java)?.openDrawer(GravityCompat.START, false)
            } else {
                EventBus.getDefault().post(ActionClick(route))
            }
            settleLonger()
            screens.follow()
            // a scan that a step started sees the beacon too
            screens.run(System.getProperty("steps").orEmpty(), System.getProperty("user"), System.getProperty("password")) {
                beacon?.let { inRange(it); settleLonger() }
            }
            if (System.getProperty("scan") != null) {
                println("pref_scanner_code: ${SyncPreferences.getValue("pref_scanner_code", "")}")
            }
            val shown = System.getProperty("push")?.let { push(activity, it) } ?: screens.top
            if (System.getProperty("analytics") != null) {
                FirebaseAnalytics.getInstance(activity).loggedEvents().forEach { println("firebase: ${it.name} ${it.params}") }
                println("airship analytics: ${UAirship.shared().privacyManager.isEnabled(16)}, named user: ${UAirship.shared().contact.namedUserId}, tags: ${UAirship.shared().channel.tags}")
            }
            show(shown)
        } finally {
            server.stop()
        }
    }

    /** The device has Bluetooth LE, switched on, and the app may use location and scan. */
    private fun bluetoothAndLocation() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.BLUETOOTH_SCAN)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        app.getSystemService(BluetoothManager::class.java).adapter.enable()
    }

    /** Robolectric's Bluetooth LE scanner delivers the beacon (its address) to each scan that runs. */
    private fun inRange(address: String) {
        val adapter = RuntimeEnvironment.getApplication().getSystemService(BluetoothManager::class.java).adapter
        shadowOf(adapter.bluetoothLeScanner).scanCallbacks.forEach {
            it.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, ScanResult(adapter.getRemoteDevice(address), null, -60, 0))
        }
    }

    /** A push with the link arrives through Airship; its notification is tapped, and the screen it opens followed. */
    private fun push(activity: Activity, link: String): Activity {
        val taken = UAirship.shared().pushManager.deliver(PushMessage(android.os.Bundle().apply {
            putString(PushMessage.EXTRA_ALERT, link)
            putString("link", link)
        }))
        println("push taken: $taken")
        val notification = shadowOf(activity.getSystemService(android.app.NotificationManager::class.java)).allNotifications.lastOrNull()
            ?: return activity
        return startApp(launch = shadowOf(notification.contentIntent).savedIntent).also { settleLonger() }
    }

    private fun show(activity: Activity) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(maxOf(root.width, 1), maxOf(root.height, 1), Bitmap.Config.ARGB_8888)
        drawFrames(root, bitmap)
        println("screen: ${activity.javaClass.name}")
        dump(root, 0)
        val dialogs = dialogWindows(activity)
        for (window in dialogs) {
            println("dialog window:")
            dump(window, 1)
        }
        val out = File(System.getProperty("out") ?: "target/start").apply { mkdirs() }
        val canvas = Canvas(bitmap)
        root.draw(canvas)
        for (window in dialogs) {
            // each window over the ones below it, placed by its gravity and dimmed behind as the
            // window manager does
            val params = window.layoutParams as WindowManager.LayoutParams
            if (params.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0) {
                canvas.drawColor(Color.argb((params.dimAmount * 255).toInt(), 0, 0, 0))
            }
            val at = Rect()
            Gravity.apply(params.gravity, window.width, window.height, Rect(0, 0, root.width, root.height), params.x, params.y, at)
            canvas.save()
            canvas.translate(at.left.toFloat(), at.top.toFloat())
            window.draw(canvas)
            canvas.restore()
        }
        File(out, "screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${File(out, "screen.png").absolutePath}")
    }

    /**
     * The app's activities, the topmost last: an activity that one of them starts (a screen of its
     * own) comes on top, and one that finishes goes, the one below it resuming.
     */
    class Screens(first: Activity) {
        private val stack = mutableListOf<Pair<Activity, ActivityController<out Activity>?>>(first to null)

        val top: Activity get() = stack.last().first

        /**
         * Runs the steps (comma-separated; `\,` is a comma within a step): a path opens, any other text is tapped; a
         * login prompt that a step opens is filled with [user] and [password], if given, and logs in.
         */
        fun run(steps: String, user: String? = null, password: String? = null, afterStep: () -> Unit = {}) {
            for (step in steps.split(Regex("""(?<!\\),""")).map { it.replace("\\,", ",").trim() }.filter { it.isNotEmpty() }) {
                if (step.startsWith("/")) EventBus.getDefault().post(ActionClick(step)) else tap(top, step)
                settleLonger()
                afterStep()
                follow()
                val prompt = ((top as? FragmentActivity)?.supportFragmentManager?.findFragmentByTag(LoginDialogFragment.TAG) as? DialogFragment)?.dialog as? AlertDialog
                if (prompt == null || user == null || password == null) continue
                fields(prompt.window!!.decorView).zip(listOf(user, password)).forEach { (field, text) -> field.setText(text) }
                prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
                settleLonger()
                follow()
            }
        }

        private fun fields(view: View): List<EditText> =
            if (view is EditText) listOf(view) else (view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { fields(group.getChildAt(it)) } }.orEmpty()

        fun follow() {
            while (true) {
                val (finishing, controller) = stack.last()
                if (finishing.isFinishing && stack.size > 1) {
                    controller?.pause()?.stop()?.destroy()
                    stack.removeAt(stack.lastIndex)
                    listOf("onResume", "onPostResume").forEach { ReflectionHelpers.callInstanceMethod<Unit>(top, it) }
                    settleLonger()
                    continue
                }
                val next = stack.firstNotNullOfOrNull { shadowOf(it.first).nextStartedActivity } ?: return
                if (next.component == null) {
                    if (next.action == Intent.ACTION_VIEW && next.data?.scheme?.startsWith("http") == true) browse(top, controller, next) else handedOut(next)
                    continue
                }
                println("started: ${next.component?.className} ${next.data ?: ""}")
                ReflectionHelpers.callInstanceMethod<Unit>(top, "onPause")
                val cls = Class.forName(next.component!!.className).asSubclass(Activity::class.java)
                val started = Robolectric.buildActivity(cls, next).setup()
                stack += started.get() to started
                settleLonger()
            }
        }
    }

    companion object {
        /** Sets a value of the packaged settings (app_config.json) for this run; null: the shipped one. */
        fun setConfig(key: String, value: Any?) {
            ConfigReader.getBoolean(key, false)
            val values = ConfigReader::class.java.getDeclaredField("values").apply { isAccessible = true }.get(null) as JSONObject
            if (value == null) values.remove(key) else values.put(key, value)
        }

        /** Launches Loader and follows each activity started until one stays (the app's screen), or Loader waits in a dialog. */
        fun startApp(user: String? = null, password: String? = null, intro: String = System.getProperty("intro") ?: "done", launch: Intent = Intent(Intent.ACTION_MAIN)): Activity {
            if (user != null && password != null) {
                // handed to the login step the way a notification hands its navigation on; a
                // notification comes from an earlier run, in which the user accepted the terms
                ServiceLocator.getInstance().find(TermsOfUse::class.java).run { path; accept() }
                launch.putExtra("navigation", Uri.parse("azimov:/").buildUpon()
                    .appendQueryParameter(ActionClick.KEY_USERNAME, user)
                    .appendQueryParameter(ActionClick.KEY_PASSWORD, password).build())
            }
            return follow(launch, intro)
        }

        /**
         * Launches Loader with [launch] and follows each activity started until one stays, or Loader waits in a
         * dialog. A web page opens in the browser, which shows its text and taps its link into the app, if it has
         * one; an activity that ends hands its result to the one that started it; the intro ends as [intro] says
         * (done: Next to the last page, skip, close: Back).
         */
        fun follow(launch: Intent, intro: String = "done"): Activity =
            Robolectric.buildActivity(Loader::class.java, launch).setup().let { follow(it.get(), intro, hashMapOf(it.get() to it)) }

        /** Follows each activity started from [start] as [follow] of a launch does; [built] holds the controllers of those built here. */
        fun follow(start: Activity, intro: String = "done", built: MutableMap<Activity, ActivityController<out Activity>> = HashMap()): Activity {
            var activity = start
            val callers = ArrayDeque<Pair<Activity, Intent>>()
            var quiet = 0
            val deadline = System.currentTimeMillis() + 90_000
            while (quiet < 40 && System.currentTimeMillis() < deadline) {
                settle()
                val next = shadowOf(activity).nextStartedActivity
                if (next == null) {
                    if (activity.isFinishing && callers.isNotEmpty()) {
                        val (caller, request) = callers.removeLast()
                        shadowOf(caller).receiveResult(request, shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
                        activity = caller
                    } else if (activity is LoaderIntroActivity && !activity.isFinishing) {
                        println("intro: ${activity.findViewById<TextView>(R.id.introTitle).text}")
                        when (intro) {
                            "skip" -> activity.findViewById<View>(R.id.introSkip).performClick()
                            "close" -> activity.onBackPressedDispatcher.onBackPressed()
                            else -> activity.findViewById<View>(R.id.introNext).performClick()
                        }
                    } else if (activity !is Loader || activity.isFinishing) {
                        quiet += 2
                    } else if (dialogWindows(activity).isNotEmpty()) {
                        // Loader stays while a dialog of its own waits for the user (login, Retry, ...);
                        // it counts at half pace, so that a timed one (the interstitial) moves on first
                        quiet++
                    }
                    continue
                }
                quiet = 0
                if (next.component == null) {
                    browse(activity, built[activity], next)
                    continue
                }
                println("started: ${next.component?.className} ${next.data ?: ""}")
                if (!activity.isFinishing) callers.addLast(activity to next)
                val cls = Class.forName(next.component!!.className).asSubclass(Activity::class.java)
                activity = Robolectric.buildActivity(cls, next).setup().also { built[it.get()] = it }.get()
            }
            return activity
        }

        /**
         * An app outside opens [intent]: the browser shows a web page (its text is printed) and taps its link
         * into the app, if it has one: the app's activity comes back with that link, as the tab closes.
         */
        private fun browse(activity: Activity, controller: ActivityController<out Activity>?, intent: Intent) {
            val url = intent.data?.toString().orEmpty()
            println("opened outside the app: ${intent.action} $url")
            if (!url.startsWith("http")) return
            val page = try { URL(url).readText() } catch (e: java.io.IOException) { println("  browser shows: $e"); return }
            println("  browser shows: " + page.replace(Regex("<title>.*?</title>"), "").replace(Regex("<[^>]+>"), " ").replace(Regex("\\s+"), " ").trim())
            val scheme = activity.getString(R.string.appScheme)
            val link = Regex("href=\"($scheme:[^\"]*)\"").find(page)?.groupValues?.get(1) ?: return
            if (controller == null) return
            println("  browser taps: $link")
            controller.pause().stop().restart()
            // delivered as Android delivers it: resolved to the activity
            controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClass(activity, activity.javaClass))
            controller.resume()
        }

        /** Prints what an app outside this one is handed (a chooser's intent): action, type, subject, text, recipients or link. */
        fun handedOut(intent: Intent) {
            val handed = intent.takeIf { it.action == Intent.ACTION_CHOOSER }?.getParcelableExtra<Intent>(Intent.EXTRA_INTENT) ?: intent
            println("opened outside the app: " + listOfNotNull(handed.action, handed.type,
                handed.getStringExtra(Intent.EXTRA_SUBJECT)?.let { "subject: $it" }, handed.getCharSequenceExtra(Intent.EXTRA_TEXT)?.let { "text: $it" },
                handed.getStringArrayExtra(Intent.EXTRA_EMAIL)?.let { "to: ${it.joinToString()}" }, handed.data).joinToString(" "))
        }

        /** The device's browser, which opens web links (such as a sponsor banner's). */
        fun installBrowser() {
            val browser = ComponentName("com.android.browser", "com.android.browser.BrowserActivity")
            shadowOf(RuntimeEnvironment.getApplication().packageManager).run {
                addActivityIfNotPresent(browser)
                addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
                    addCategory(Intent.CATEGORY_DEFAULT)
                    addDataScheme("http")
                    addDataScheme("https")
                })
            }
        }

        /** The device holds the Play Store app but no Play services. */
        fun installPlayStore() {
            val packages = RuntimeEnvironment.getApplication().packageManager
            shadowOf(packages).installPackage(PackageInfo().apply { packageName = "com.android.vending" })
        }

        /** The activity's dialog windows that are showing, the topmost last: the windows on its token but its own. */
        fun dialogWindows(activity: Activity): List<View> = WindowManagerGlobal.getInstance().windowViews.filter {
            it !== activity.window.decorView && it.isShown &&
                (it.layoutParams as? WindowManager.LayoutParams)?.token === activity.window.attributes.token
        }

        /** Taps the topmost view that shows the text (or has it as its description) as a finger would: its first clickable holder, else its list row. */
        fun tap(activity: Activity, text: String) {
            val shown = (listOf(activity.window.decorView) + dialogWindows(activity)).asReversed()
                .firstNotNullOfOrNull { showing(it, text) } ?: error("Nothing shows \"$text\"")
            val clickable = generateSequence(shown) { it.parent as? View }.firstOrNull { it.hasOnClickListeners() || it.parent is AdapterView<*> } ?: shown
            val list = clickable.parent as? AdapterView<*>
            if (clickable.hasOnClickListeners() || list == null) clickable.performClick()
            else list.getPositionForView(clickable).let { list.performItemClick(clickable, it, list.getItemIdAtPosition(it)) }
        }

        /** The topmost shown view in the tree that shows the text or has it as its description. */
        fun showing(view: View, text: String): View? {
            if (!view.isShown) return null
            if (view is ViewGroup) for (i in view.childCount - 1 downTo 0) showing(view.getChildAt(i), text)?.let { return it }
            return view.takeIf { (it as? TextView)?.text?.toString() == text || it.contentDescription?.toString() == text }
        }

        /**
         * Lets downloads end, then a second pass: what waits for the next frames (menus, animations)
         * runs, and each window is drawn once as the display would (a drawer slides as it is drawn).
         */
        fun settleLonger() {
            repeat(8) { settle() }
            // the screen's delayed work runs too, such as the search field's debounce
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
            for (root in WindowManagerGlobal.getInstance().windowViews.filter { it.width > 0 && it.height > 0 }) {
                root.draw(Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)))
            }
            settle()
        }

        /**
         * Draws [root] frame by frame: Compose measures, places and draws its content (and what its
         * effects load) on draws, which the host makes only when asked.
         */
        fun drawFrames(root: View, bitmap: Bitmap = Bitmap.createBitmap(maxOf(root.width, 1), maxOf(root.height, 1), Bitmap.Config.ARGB_8888)) {
            repeat(10) {
                root.draw(Canvas(bitmap))
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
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
        val id = if (view.id != View.NO_ID && view.id ushr 24 != 0) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val text = (view as? TextView)?.text?.toString()?.takeIf { it.isNotBlank() }
        println("  ".repeat(depth) + view.javaClass.simpleName + (id?.let { " #$it" } ?: "") + (text?.let { " \"$it\"" } ?: ""))
        if (view is ViewRootForTest) composeTexts(view).filter { it.isNotBlank() }.forEach { println("  ".repeat(depth + 1) + "Text \"$it\"") }
        if (view is ViewGroup) for (i in 0 until view.childCount) dump(view.getChildAt(i), depth + 1)
    }
}
