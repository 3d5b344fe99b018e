/*
 * Checks a round trip of the proxy favourite sync for a signed-in user. A favourite written
 * locally for session 1002 must come back from the sync with active 1 and status 2. Every row of
 * the event favourite table is then deleted, and a second sync must restore that row from the
 * proxy's reply. sync wraps the callback into a blocking call, and row reads one favourite row
 * back.
 */
package app.favs.sync

import app.api.AccountManager
import app.api.BaseFavoriteSyncApi.FavoriteType
import app.db.DatabaseHelper
import app.db.FavoriteStore
import app.util.DateUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode
import start.AppStart
import start.EventServerRule
import java.util.Date

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class ProxyFavoriteSyncTest {

    @get:Rule
    val server = EventServerRule()

    @Test
    fun localFavouritesArePostedToTheProxyAndItsReplyIsMerged() {
        AppStart.startApp()
        EventServerRule.goOnline()
        var loggedIn: Boolean? = null
        AccountManager.getInstance().authenticate("ada@devcon.test", "lovelace-1815") { loggedIn = it }
        // The wait ends on either outcome of sign-in; its result isn't asserted.
        waitUntil { loggedIn != null }
        FavoriteStore().write(FavoriteType.event, 1002, 1, DateUtil.format(Date()), 1, 1)

        // the favourite sync of the proxy product (ProxyApp, when its config turns favourite sync on)
        assertEquals(true, sync())
        assertEquals(listOf(1, 2), row(1002))

        // a device without it gets it back from the proxy's reply
        DatabaseHelper.getWritableDatabase()!!.delete(FavoriteType.event.table, null, null)
        assertEquals(true, sync())
        assertEquals(listOf(1, 2), row(1002))
    }

    private fun sync(): Boolean? {
        var synced: Boolean? = null
        var done = false
        // done records that the callback ran, whatever value it passed, so the wait can't end
        // early or hang on a null result.
        ProxyFavoriteSyncApi().sendSync { synced = it; done = true }
        waitUntil { done }
        return synced
    }

    /** active and status of the session's favourite row, empty when there is none. */
    private fun row(serial: Long): List<Int> =
        DatabaseHelper.getWritableDatabase()!!.rawQuery(
            "SELECT active, status FROM ${FavoriteType.event.table} WHERE serial = ?", arrayOf(serial.toString())
        ).use { if (it.moveToFirst()) listOf(it.getInt(0), it.getInt(1)) else emptyList() }

    private fun waitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < deadline) AppStart.settle()
        assertTrue(condition())
    }
}
