/*
 * Robolectric test that one DataSyncer run stores the synced meeting record ids in ItemStore's
 * shared preferences. For up to 20 seconds it lets the app settle until the key appears, then
 * expects the ids "3,7" as one comma-joined string; if the key never appears, the final comparison
 * fails against null.
 */
package app.api

import android.content.Context
import com.selbero.azimov.Controller
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode
import start.AppStart
import start.EventServerRule
import storage.ItemStore

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class DataSyncerTest {

    @get:Rule
    val server = EventServerRule()

    @Test
    fun meetingRecordsOfTheServerAreStoredAsSynced() {
        AppStart.startApp()
        DataSyncer().sync()

        val store = Controller.getContext().getSharedPreferences(ItemStore.PREFS, Context.MODE_PRIVATE)
        val deadline = System.currentTimeMillis() + 20_000
        while (store.getString(ItemStore.KEY_SYNCED_IDS, null) == null && System.currentTimeMillis() < deadline) AppStart.settle()
        assertEquals("3,7", store.getString(ItemStore.KEY_SYNCED_IDS, null))
    }
}
