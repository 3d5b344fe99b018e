/*
 * Starts the app under LoginFragmentTest.ProxyModeApp with the server online and a members' login.
 * It checks that the start reaches DualPanelActivity with a logged-in LoginFragment as the account
 * manager. It then writes a favourite, calls ProxyFavoriteSyncApi.sendSync directly on a new
 * instance and polls until the callback answers. Finally it checks that the local favourite row
 * holds the values from the proxy's reply.
 */
package com.pritelor.proxy

import app.api.AccountManager
import app.api.BaseFavoriteSyncApi.FavoriteType
import app.db.DatabaseHelper
import app.db.FavoriteStore
import app.favs.sync.ProxyFavoriteSyncApi
import app.profile.LoginFragment
import app.profile.LoginFragmentTest
import app.util.DateUtil
import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.model.ServiceLocator
import com.selbero.azimov.DualPanelActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import start.AppStart
import start.EventServerRule
import java.util.Date

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = LoginFragmentTest.ProxyModeApp::class)
class ProxyStartTest {

    @get:Rule
    val server = EventServerRule()

    @Test
    fun aProxySessionLogsInAtTheStartAndSyncsFavouritesWithTheProxy() {
        EventServerRule.goOnline()
        ServiceLocator.getInstance().get(AppInfoProvider::class.java).setClusterGroup("members")
        assertTrue(AppStart.startApp("ada@devcon.test", "lovelace-1815") is DualPanelActivity)
        // Under this application class, the AccountManager instance is the LoginFragment itself.
        assertTrue(AccountManager.getInstance() is LoginFragment)
        assertTrue(AccountManager.getInstance().isLoggedIn())

        FavoriteStore().write(FavoriteType.event, 2101, 1, DateUtil.format(Date()), 1, 1)
        // the proxy product's favourite sync (ProxyApp's, when CONFIG_proxy_favorite_sync_enabled is on) with the proxy login
        var synced: Boolean? = null
        // The callback sets synced, which stays null until the sync answers.
        ProxyFavoriteSyncApi().sendSync { synced = it }
        val deadline = System.currentTimeMillis() + 20_000
        // A timeout of 20 seconds leaves synced null, which fails the equality check below.
        while (synced == null && System.currentTimeMillis() < deadline) AppStart.settle()
        assertEquals(true, synced)
        // active and synced (status 2), as the proxy's reply has it
        val row = DatabaseHelper.getWritableDatabase()!!.rawQuery(
            "SELECT active, status FROM ${FavoriteType.event.table} WHERE serial = 2101", null
        ).use { if (it.moveToFirst()) listOf(it.getInt(0), it.getInt(1)) else emptyList() }
        assertEquals(listOf(1, 2), row)
    }
}
