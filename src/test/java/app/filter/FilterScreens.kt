/*
 * Shared steps for the filter tests. openSchedule starts the app and posts the schedule deep link,
 * then waits for a session and the toolbar's menu item. openFilters taps that item, checks that
 * the intent it started names ScreenActivity, and builds that activity by hand. all collects every
 * view of a type in a subtree, and the lookups here build on it. settle runs up to 100 looper
 * passes and returns without failing, so callers assert afterwards.
 */
package app.filter

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.view.menu.ActionMenuItemView
import com.selbero.azimov.ScreenActivity
import navigation.ActionClick
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import start.AppStart

/** Steps of the filter tests: the schedule from the app's start, its filter menu item, the filters screen. */
object FilterScreens {

    fun openSchedule(): Activity {
        val main = AppStart.startApp()
        EventBus.getDefault().post(ActionClick("/schedulev2"))
        // The wait also needs a menu item, because openFilters taps it next.
        settle { "Speakers' breakfast" in texts(main) && menuItems(main).isNotEmpty() }
        return main
    }

    /** Taps the filter menu item and shows the screen it starts. */
    fun openFilters(main: Activity): Activity {
        // single() throws unless the toolbar shows exactly one action item.
        all(main.window.decorView, ActionMenuItemView::class.java).single().performClick()
        // Robolectric records the intent instead of launching it; the intent is consumed here.
        val started = shadowOf(main).nextStartedActivity
        assertEquals(ScreenActivity::class.java.name, started.component!!.className)
        // setup() creates, starts and resumes the filters screen from the recorded intent.
        val filters = Robolectric.buildActivity(ScreenActivity::class.java, started).setup().get()
        settle { all(filters.window.decorView, CheckBox::class.java).isNotEmpty() }
        return filters
    }

    fun check(filters: Activity, name: String) {
        box(filters, name).performClick()
        // The screen is taken to show "(1)" once a box is checked.
        settle { "(1)" in texts(filters) }
    }

    /**
     * single throws when no checkbox, or more than one, has that label.
     */
    fun box(filters: Activity, name: String) =
        all(filters.window.decorView, CheckBox::class.java).single { it.text.toString() == name }

    fun menuItems(activity: Activity) =
        all(activity.window.decorView, ActionMenuItemView::class.java).map { it.itemData.title.toString() }

    fun texts(activity: Activity) =
        all(activity.window.decorView, TextView::class.java).filter { it.isShown }.map { it.text.toString() }

    fun settle(done: () -> Boolean) {
        // No time limit: at most 100 passes, then it returns whether or not done holds.
        for (attempt in 0 until 100) {
            AppStart.settle()
            if (done()) return
        }
    }

    /**
     * Pre-order: a matching view comes before its descendants; the cast is non-null because
     * isInstance has held.
     */
    fun <T : View> all(view: View, type: Class<T>): List<T> =
        (if (type.isInstance(view)) listOf(type.cast(view)!!) else emptyList()) +
            (if (view is ViewGroup) (0 until view.childCount).flatMap { all(view.getChildAt(it), type) } else emptyList())
}
