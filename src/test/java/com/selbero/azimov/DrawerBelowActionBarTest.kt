/*
 * Opens the navigation drawer without animation and compares screen coordinates. The top of the
 * drawer's first item must be at or below the bottom of the action bar container, so the drawer
 * never covers the bar.
 */
package com.selbero.azimov

import android.view.View
import android.view.ViewGroup
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import app.R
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
class DrawerBelowActionBarTest {

    @get:Rule
    val server = EventServerRule()

    @Test
    fun menusFirstItemShowsBelowTheActionBarWhileTodayIsShown() {
        val activity = AppStart.startApp()
        activity.findViewById<DrawerLayout>(R.id.drawerLayout).openDrawer(GravityCompat.START, false)
        // Settling after the instant open lets layout finish before any positions are measured.
        AppStart.settleLonger()
        val bar = activity.findViewById<View>(androidx.appcompat.R.id.action_bar_container)
        // The first child of the drawer's first child is taken as the first menu item.
        val first = (activity.findViewById<ViewGroup>(R.id.navigationDrawer).getChildAt(0) as ViewGroup).getChildAt(0)
        // getLocationOnScreen fills x and then y, so index 1 is the bar's top, and adding its
        // height gives the bottom edge.
        val barBottom = IntArray(2).also { bar.getLocationOnScreen(it) }[1] + bar.height
        val firstTop = IntArray(2).also { first.getLocationOnScreen(it) }[1]
        assertTrue("first item at $firstTop, bar ends at $barBottom", firstTop >= barBottom)
    }
}
