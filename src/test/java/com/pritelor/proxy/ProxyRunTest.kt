/*
 * Runs the app in proxy mode. The mode system property is set once before the class and cleared
 * after it, so other test classes run without it. With the server online and a members' login, the
 * test checks that the attendee API is the proxy account and that its attendance agrees with
 * AttendanceChecker. It then checks that favourite sync goes through ProxyFavoriteSyncApi: a
 * favourite row is written, a sync is started, and once syncing clears the row must hold the
 * values from the proxy's reply. After each test the proxy favourite sync config key is set back
 * to null.
 */
package com.pritelor.proxy

import api.FavoriteSyncApi
import app.api.BaseFavoriteSyncApi.FavoriteType
import app.api.FavoriteSyncManager
import app.db.DatabaseHelper
import app.db.FavoriteStore
import app.favs.sync.ProxyFavoriteSyncApi
import app.survey.AttendanceChecker
import app.util.DateUtil
import attendees.ProxyAccountManager
import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.model.ServiceLocator
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import start.AppStart
import start.EventServerRule
import java.util.Date

/** A run of the start command with `-Dmode=proxy`. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = AppStart.App::class)
class ProxyRunTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun proxyMode() {
            // This is set before any test in the class, so it is in place when the application is
            // created for each test.
            System.setProperty("mode", "proxy")
        }

        @JvmStatic
        @AfterClass
        fun noMode() {
            System.clearProperty("mode")
        }
    }

    @get:Rule
    val server = EventServerRule()

    @After
    fun shippedConfig() = AppStart.setConfig("CONFIG_proxy_favorite_sync_enabled", null)

    @Test
    fun favouritesSyncWithTheProxyAndTheAttendeeApiIsTheProxyAccount() {
        EventServerRule.goOnline()
        ServiceLocator.getInstance().get(AppInfoProvider::class.java).setClusterGroup("members")
        AppStart.startApp("ada@devcon.test", "lovelace-1815")

        val attendeeApi = ServiceLocator.getInstance().getAttendeeApi()
        assertTrue(attendeeApi is ProxyAccountManager)
        assertEquals("Ada Lovelace", attendeeApi.getAttendee()?.getData()?.optString("name"))
        // blockingFirst waits for the checker's first emission, so both sides are compared
        // synchronously.
        assertEquals(attendeeApi.isAttending(), AttendanceChecker().checkAttendance().blockingFirst())

        assertTrue(FavoriteSyncApi.getInstance() is ProxyFavoriteSyncApi)
        // A single event favourite is written locally before the sync is started.
        FavoriteStore().write(FavoriteType.event, 2101, 1, DateUtil.format(Date()), 1, 1)
        // The loop below relies on this call starting a sync and setting syncing, and it settles
        // until syncing clears or 20 seconds pass.
        FavoriteSyncManager.getInstance().setSyncState(null)
        val deadline = System.currentTimeMillis() + 20_000
        while (FavoriteSyncManager.getInstance().syncing && System.currentTimeMillis() < deadline) AppStart.settle()
        // active and synced (status 2), as the proxy's reply has it
        val row = DatabaseHelper.getWritableDatabase()!!.rawQuery(
            "SELECT active, status FROM ${FavoriteType.event.table} WHERE serial = 2101", null
        ).use { if (it.moveToFirst()) listOf(it.getInt(0), it.getInt(1)) else emptyList() }
        assertEquals(listOf(1, 2), row)
    }
}
