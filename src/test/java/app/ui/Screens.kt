package app.ui

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.maps.model.MapSurface
import navigation.ActionClick
import org.greenrobot.eventbus.EventBus
import start.AppStart
import start.EventServerRule

/** What the map and venue tests do on the main screen: open paths, tap what shows a text, read the map's pins. */
object Screens {

    /** Starts the app online and opens the path as the menu does. */
    fun open(route: String): FragmentActivity {
        EventServerRule.goOnline()
        return (AppStart.startApp() as FragmentActivity).also { go(route) }
    }

    fun go(route: String) {
        EventBus.getDefault().post(ActionClick(route))
        settle()
    }

    fun settle() = AppStart.settleLonger()

    fun waitFor(condition: () -> Boolean) {
        repeat(40) {
            if (condition()) return
            AppStart.settle()
        }
        throw AssertionError("waited in vain")
    }

    /** The screen in the main pane. */
    fun screen(activity: FragmentActivity): Fragment = activity.supportFragmentManager.findFragmentByTag("master")!!

    /** The titles of the pins on the main screen's map, A to Z. */
    fun pins(activity: FragmentActivity): List<String> = markers(activity).map { it.text.toString() }.sorted()

    fun markers(activity: FragmentActivity): List<TextView> {
        val map = find(screen(activity).requireView(), MapSurface::class.java)!!
        return (0 until map.childCount).map { map.getChildAt(it) }.filterIsInstance<TextView>()
    }

    fun tap(activity: FragmentActivity, text: String) {
        AppStart.tap(activity, text)
        settle()
    }

    fun <T : View> find(view: View, type: Class<T>): T? = when {
        type.isInstance(view) -> type.cast(view)
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it), type) }.firstOrNull()
        else -> null
    }
}
