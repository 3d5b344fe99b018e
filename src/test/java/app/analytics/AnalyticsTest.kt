/*
 * Robolectric test of analytics switching. Opening settings must log screen events to Firebase,
 * start steps must be timed in Telemetry, and Airship's privacy flag must be on. A side-menu tap
 * must also be tracked. After the "Share usage data" row is switched off, further screen visits
 * add no Firebase events and Airship's flag is off. The row and texts helpers walk the view tree
 * to find a ToggleRow by its first text.
 */
package app.analytics

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.ui.Screens
import com.google.firebase.analytics.FirebaseAnalytics
import com.pritelor.core.model.ServiceLocator
import com.selbero.azimov.view.ToggleRow
import com.urbanairship.UAirship
import menu.NavigationMenu
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode
import start.EventServerRule
import telemetry.Telemetry

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class AnalyticsTest {

    @get:Rule
    val server = EventServerRule()

    @Test
    fun screensReachFirebaseUntilAnalyticsIsSwitchedOffInSettings() {
        val activity = Screens.open("/settings")
        val firebase = FirebaseAnalytics.getInstance(activity)
        // last picks the most recent screen_v1 event, which belongs to the settings screen just
        // opened; its params carry the screen's type and path.
        val screen = firebase.loggedEvents().last { it.name == "screen_v1" }
        assertEquals("settings", screen.params["type"])
        assertEquals("/settings", screen.params["path"])
        assertTrue(firebase.loggedEvents().any { it.name == "screen_view" })
        // the start steps were timed, and Airship may collect analytics
        assertTrue(ServiceLocator.getInstance().get(Telemetry::class.java).snapshot().keys.any { it.startsWith("load_step.") })
        // The same flag is checked again after the switch-off and must then be false.
        assertTrue(UAirship.shared().privacyManager.isEnabled(16))

        // a side-menu tap is tracked with the entry's link
        val menu = Screens.find(activity.window.decorView, NavigationMenu::class.java)!!
        // Builds the view of the menu's first entry from its adapter and clicks it at position 0.
        menu.performItemClick(menu.adapter.getView(0, null, menu), 0, 0)
        Screens.settle()
        assertTrue(firebase.loggedEvents().any { it.name.startsWith("side_menu_navigation_click") })
        // Goes back to settings, since the menu tap navigated away.
        Screens.go("/settings")

        // The !! fails the test when no ToggleRow titled "Share usage data" is found.
        val share = row(activity.window.decorView, "Share usage data")!!
        assertTrue(share.isChecked)
        share.performClick()
        Screens.settle()
        // Taken after the switch-off has settled; the two navigations below must not add to this
        // count.
        val logged = firebase.loggedEvents().size
        Screens.go("/venues")
        Screens.go("/settings")

        // Equal counts show that neither screen visit was logged.
        assertEquals(logged, firebase.loggedEvents().size)
        assertFalse(UAirship.shared().privacyManager.isEnabled(16))
        assertFalse(row(activity.window.decorView, "Share usage data")!!.isChecked)
    }

    /**
     * Depth-first: a ToggleRow matches when the first text inside it equals title; otherwise
     * children are searched in order and the first match wins.
     */
    private fun row(view: View, title: String): ToggleRow? = when {
        view is ToggleRow && texts(view).firstOrNull() == title -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { row(view.getChildAt(it), title) }
        else -> null
    }

    /**
     * Collects the text of every TextView under view in depth-first order; any other leaf view
     * gives an empty list.
     */
    private fun texts(view: View): List<String> =
        if (view is TextView) listOf(view.text.toString())
        else if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) } else emptyList()
}
