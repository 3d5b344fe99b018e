/*
 * Robolectric test of favourite syncing. Favourite sync is off until sign-in. Updating a session's
 * interest stores a favourite row that the sync then sends. After the local table is emptied, a
 * sync brings the same row back from the server. row reads the active and status columns for one
 * serial, and waitUntil polls under a 20-second deadline.
 */
package app.api

import api.FavoriteSyncApi
import app.api.BaseFavoriteSyncApi.FavoriteType
import app.db.DatabaseHelper
import com.pritelor.core.model.ActionRequest
import com.pritelor.core.model.ActionTarget
import com.pritelor.core.model.ServiceLocator
import favorites.FavoriteSyncChecker
import interests.InterestsComponent
import interests2.Interest
import interests2.InterestState
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
class FavoriteSyncTest {

    @get:Rule
    val server = EventServerRule()

    @Test
    fun aSessionMarkedInterestedIsSentAndComesBackOnTheNextSync() {
        AppStart.startApp()
        // Before sign-in the checker must report sync off.
        assertFalse(FavoriteSyncChecker().isEnabled())
        var loggedIn: Boolean? = null
        // The nullable flag lets waitUntil tell "no answer yet" apart from a failed sign-in.
        AccountManager.getInstance().authenticate("ada@devcon.test", "lovelace-1815") { loggedIn = it }
        waitUntil { loggedIn != null }
        assertTrue(FavoriteSyncChecker().isEnabled())

        // the interest toggle of the session's detail page: saved here, then sent by the sync it starts
        val interests = ServiceLocator.getInstance().get(InterestsComponent::class).getAnalytics()
        // updateToNextValue returns a flow; toList collects it to completion inside runBlocking,
        // so the update has fully run before polling starts.
        runBlocking { interests.updateToNextValue(Interest(ActionRequest(ActionTarget("session"), "1002"), InterestState.NotInterested)).toList() }
        // Expects active 1 and status 2 for serial 1002.
        waitUntil { row(1002) == listOf(1, 2) }

        // a device without it gets it from the server
        DatabaseHelper.getWritableDatabase()!!.delete(FavoriteType.event.table, null, null)
        // Every row of the event favourites table was deleted just above, so any row seen after
        // this sync must come from the server; the callback reports success.
        var synced: Boolean? = null
        FavoriteSyncApi.getInstance().sendSync { synced = it }
        waitUntil { synced != null }
        assertEquals(true, synced)
        // Same values as before the deletion.
        assertEquals(listOf(1, 2), row(1002))
    }

    /** active and status of the session's favourite row, empty when there is none. */
    private fun row(serial: Long): List<Int> =
        DatabaseHelper.getWritableDatabase()!!.rawQuery(
            "SELECT active, status FROM ${FavoriteType.event.table} WHERE serial = ?", arrayOf(serial.toString())
        ).use { if (it.moveToFirst()) listOf(it.getInt(0), it.getInt(1)) else emptyList() }

    /**
     * Lets the app settle between checks until condition holds or 20 seconds pass; the final
     * assertTrue evaluates it again, so a timeout fails the test.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < deadline) AppStart.settle()
        assertTrue(condition())
    }
}
