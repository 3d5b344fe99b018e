/*
 * Robolectric test of TokenApiRequest against the rule's server. A signed request to a secure
 * endpoint that needs no token must carry the stored role and an auth parameter in its URL and get
 * the event's JSON. After sign-in, a token endpoint's request must return the account JSON over
 * https, shown by the server's count of secure connections.
 */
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
        // The stored role that buildUrl must copy into the role query parameter.
        SyncPreferences.set("Sync_user_game_role", "session chair")

        // a secure endpoint that needs no token (token endpoints go out over https only)
        val request = TokenApiRequest.create(DiscoverIntent("/events/devcon", true, false)).withAuth()
        // The URL is read after get() and before the request is sent with enqueue below.
        request.get()
        val url = request.buildUrl()
        assertEquals("session chair", url.getQueryParameter("role"))
        assertNotNull(url.getQueryParameter("auth"))

        // Holds the success flag and response body; it stays null until the callback runs, which
        // waitUntil polls for.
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
        // A positive count shows the token request went over https.
        assertTrue(server.running.secureConnections.get() > 0)
    }

    /**
     * Lets the app settle until condition holds or 20 seconds pass, then asserts it, so a timeout
     * fails the test.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < deadline) AppStart.settle()
        assertTrue(condition())
    }
}
