/*
 * Checks that HttpsUpgradeInterceptor rewrites a plain http URL to https while keeping its host,
 * path and query. An https URL with an explicit port must pass through unchanged.
 */
package app.network.interceptors

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HttpsUpgradeInterceptorTest {

    /**
     * Sends one GET through the upgrade interceptor and returns the URL the next interceptor
     * received. That interceptor answers 200 itself, so no network is used, and the result stays
     * empty only if the request never reaches it.
     */
    private fun urlSent(url: String): String {
        var sent = ""
        val answer = Interceptor { chain ->
            sent = chain.request().url.toString()
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body("".toResponseBody()).build()
        }
        val client = OkHttpClient.Builder().addInterceptor(HttpsUpgradeInterceptor()).addInterceptor(answer).build()
        client.newCall(Request.Builder().url(url).build()).execute().close()
        return sent
    }

    @Test
    fun plainHttpGoesOutAsHttpsAndHttpsStaysAsItIs() {
        assertEquals("https://events.example/v1/sync?x=1", urlSent("http://events.example/v1/sync?x=1"))
        assertEquals("https://events.example:8443/a", urlSent("https://events.example:8443/a"))
    }
}
