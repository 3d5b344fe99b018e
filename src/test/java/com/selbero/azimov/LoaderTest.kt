/*
 * Starts the app and checks that it reaches DualPanelActivity and that the navigation menu lists
 * the event's ten screens in order.
 */
package com.selbero.azimov

import android.view.ViewGroup
import menu.NavigationMenu
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode
import start.AppStart
import start.EventServerRule

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class LoaderTest {

    @get:Rule
    val server = EventServerRule()

    @Test
    fun startReachesTheMainScreenWithTheEventMenu() {
        val activity = AppStart.startApp()

        assertTrue(activity is DualPanelActivity)
        val menu = activity.findViewById<ViewGroup>(R.id.navigationDrawer)!!.getChildAt(0) as NavigationMenu
        // Takes each adapter item's toString as its title, in adapter order, so the comparison
        // checks both the names and their order.
        val titles = (0 until menu.adapter.count).map { menu.adapter.getItem(it).toString() }
        assertEquals(listOf("Today", "Schedule", "Discover", "Matches", "Map", "Surveys", "My Profile", "Settings", "Search", "About"), titles)
    }
}
