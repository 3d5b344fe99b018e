package app.api

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.selbero.azimov.Controller
import endpoints.DiscoverIntent
import eventserver.EventServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.annotation.LooperMode
import start.AppStart

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class TokenApiRequestTest {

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
    fun aSignedRequestWithARoleIsAcceptedByTheServer() {
        AppStart.startApp()
        val connectivity = Controller.getContext().getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance()
            .also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        SyncPreferences.set("Sync_user_game_role", "session chair")

        // a secure endpoint that needs no token (token endpoints go out over https only)
        val request = TokenApiRequest.create(DiscoverIntent("/events/devcon", true, false)).withAuth()
        request.get()
        val url = request.buildUrl()
        assertEquals("session chair", url.getQueryParameter("role"))
        assertNotNull(url.getQueryParameter("auth"))

        var result: Pair<Boolean, JSONObject?>? = null
        request.withObjectCallback { success, _, response -> result = success to response }.enqueue()
        waitUntil { result != null }
        assertEquals(true, result!!.first)
        assertEquals("devcon", result!!.second!!.getString("eventCode"))

        // a token endpoint: its client upgrades the call to https, which the stand-in answers too
        var loggedIn: Boolean? = null
        AccountManager.getInstance().authenticate("ada@devcon.test", "lovelace-1815") { loggedIn = it }
        waitUntil { loggedIn != null }
        var account: Pair<Boolean, JSONObject?>? = null
        TokenApiRequest.create(DiscoverIntent("/api/account", true, true)).get()
            .withObjectCallback { success, _, response -> account = success to response }.enqueue()
        waitUntil { account != null }
        assertEquals(true, account!!.first)
        assertEquals("Ada Lovelace", account!!.second!!.getJSONObject("account").getString("name"))
        assertTrue(server.secureConnections.get() > 0)
    }

    private fun waitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < deadline) AppStart.settle()
        assertTrue(condition())
    }
}
