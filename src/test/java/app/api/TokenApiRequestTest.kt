package app.api

import endpoints.DiscoverIntent
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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
class TokenApiRequestTest {

    @get:Rule
    val server = EventServerRule()

    @Test
    fun aSignedRequestWithARoleIsAcceptedByTheServer() {
        AppStart.startApp()
        EventServerRule.goOnline()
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
    }

    private fun waitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < deadline) AppStart.settle()
        assertTrue(condition())
    }
}
