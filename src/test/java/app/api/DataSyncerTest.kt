package app.api

import android.content.Context
import com.selbero.azimov.Controller
import eventserver.EventServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode
import start.AppStart
import storage.ItemStore

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class DataSyncerTest {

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
    fun meetingRecordsOfTheServerAreStoredAsSynced() {
        AppStart.startApp()
        DataSyncer().sync()

        val store = Controller.getContext().getSharedPreferences(ItemStore.PREFS, Context.MODE_PRIVATE)
        val deadline = System.currentTimeMillis() + 20_000
        while (store.getString(ItemStore.KEY_SYNCED_IDS, null) == null && System.currentTimeMillis() < deadline) AppStart.settle()
        assertEquals("3,7", store.getString(ItemStore.KEY_SYNCED_IDS, null))
    }
}
