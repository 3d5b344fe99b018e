package app.ui

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.R
import navigation.ActionClick
import org.greenrobot.eventbus.EventBus
import org.robolectric.Shadows.shadowOf
import start.AppStart
import java.time.Duration

/** The search screen as its tests drive it: opened from the main screen, typed into, its rows read. */
class SearchScreen(private val route: String = "/search") {

    val activity = AppStart.startApp() as FragmentActivity

    init {
        EventBus.getDefault().post(ActionClick(route))
        AppStart.settle()
    }

    val field: EditText get() = activity.findViewById(R.id.search_field)

    /** Types the query, waits out the debounce and then for the rows to meet the condition. */
    fun type(query: String, condition: (List<String>) -> Boolean): Boolean {
        field.setText(query)
        return settled(condition)
    }

    fun settled(condition: (List<String>) -> Boolean): Boolean {
        AppStart.settle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return waitFor { condition(rows()) }
    }

    fun results(): ListView {
        val host = activity.supportFragmentManager.findFragmentByTag("master") as SectionHostFragment
        return (host.childFragmentManager.fragments.first { it is SearchResultsFragment } as SearchResultsFragment).listView
    }

    /** The text of each row: section headers and the titles of their results. */
    fun rows(): List<String> {
        val list = results()
        return (0 until list.adapter.count).map { position ->
            val row = list.adapter.getView(position, null, list)
            ((row as? TextView) ?: row.findViewById(android.R.id.text1)).text.toString()
        }
    }

    fun shows(text: String, view: View = activity.window.decorView): Boolean = when {
        view is TextView && view.isShown && view.text.toString() == text -> true
        view is ViewGroup -> (0 until view.childCount).any { shows(text, view.getChildAt(it)) }
        else -> false
    }

    fun waitFor(millis: Long = 10_000, condition: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < deadline) {
            AppStart.settle()
            if (condition()) return true
        }
        return condition()
    }
}
