/*
 * Robolectric test that OkHttpConnection acts like a URLConnection for a JSON POST to the login
 * endpoint of the rule's server. Output written before connecting is sent as the body, reading
 * responseCode connects and gives 200, and the body then read parses as JSON with a non-empty
 * token.
 */
package app.api

import okhttp3.OkHttpClient
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.EventServerRule
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class OkHttpConnectionTest {

    @get:Rule
    val server = EventServerRule()

    @Test
    fun postsItsOutputAndReadsTheStatusBeforeTheBody() {
        // Method, doOutput, header and body are all set before the first read of the response, the
        // order a URLConnection needs.
        val connection = OkHttpConnection(URL("http://127.0.0.1:8765/api/login"), OkHttpClient.Builder())
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        connection.outputStream.write("""{"username": "ada@devcon.test", "password": "lovelace-1815"}""".toByteArray())

        // as a URLConnection: asking for the status connects
        assertEquals(200, connection.responseCode)
        val reply = JSONObject(connection.inputStream!!.bufferedReader().readText())
        assertTrue(reply.getString("token").isNotEmpty())
        connection.disconnect()
    }
}
