package com.selbero.azimov

import android.view.ViewGroup
import eventserver.EventServer
import menu.NavigationMenu
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode
import start.AppStart

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class LoaderTest {

    private lateinit var server: EventServer

    @Before
    fun startServer() {
        server = EventServer.start()
    }

    @After
    fun stopServer() {
        server.stop()
    }

    @Test
    fun startReachesTheMainScreenWithTheEventMenu() {
        val activity = AppStart.startApp()

        assertTrue(activity is DualPanelActivity)
        val menu = activity.findViewById<ViewGroup>(R.id.navigationDrawer)!!.getChildAt(0) as NavigationMenu
        val titles = (0 until menu.adapter.count).map { menu.adapter.getItem(it).toString() }
        assertEquals(listOf("Today", "Schedule", "Discover", "Matches", "Map", "Surveys", "My Profile", "Settings"), titles)
    }
}
