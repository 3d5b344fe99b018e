/*
 * Sends requests through an OkHttp client with two interceptors. The first is
 * AccessTokenInterceptor, which gets the user's token through UserManager on the same context as
 * the seeded account preferences. The last records the request it receives and answers 200 without
 * touching the network. The PUT test checks that the method survives, that a Bearer header is
 * added and that the empty token field in the JSON body is filled in. The multipart test checks
 * that the body bytes arrive exactly as written.
 */
package app.network.interceptors

import android.content.Context
import com.pritelor.core.user.UserManager
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AccessTokenInterceptorTest {

    /**
     * Holds the last request the recording interceptor saw. Each call overwrites it, so the
     * assertions read it right after execute.
     */
    private var sent: Request? = null

    private fun client(): OkHttpClient {
        val context = RuntimeEnvironment.getApplication()
        // The token t-1 seeded here is the value the assertions expect in both the header and the
        // rewritten body.
        context.getSharedPreferences("account", Context.MODE_PRIVATE).edit().putString("token", "t-1").commit()
        // Because it is added after the token interceptor, this interceptor sees the rewritten
        // request. It returns a canned 200 with an empty body instead of calling proceed, so the
        // loopback URLs are never contacted.
        val answer = Interceptor { chain ->
            sent = chain.request()
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body("".toResponseBody()).build()
        }
        return OkHttpClient.Builder().addInterceptor(AccessTokenInterceptor(UserManager(context))).addInterceptor(answer).build()
    }

    @Test
    fun aPutKeepsItsMethodAndCarriesTheUsersToken() {
        val client = client()
        val body = """{"token": "", "optedIn": true}""".toRequestBody("application/json".toMediaType())
        client.newCall(Request.Builder().url("http://127.0.0.1:8765/api/account/opt-in").put(body).build()).execute().close()

        assertEquals("PUT", sent!!.method)
        assertEquals("Bearer t-1", sent!!.header("Authorization"))
        // The body was rewritten: the empty token became t-1, and the JSON was serialized again
        // without the spaces of the original.
        assertEquals("""{"token":"t-1","optedIn":true}""", Buffer().also { sent!!.body!!.writeTo(it) }.readUtf8())
    }

    @Test
    fun aMultipartUploadIsSentAsItWasWritten() {
        val picture = byteArrayOf(0x89.toByte(), 0x50, 0x4E, 0x47, 0x00, 0xFF.toByte(), 0xC3.toByte())
        val body = MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("caption", "slides")
            .addFormDataPart("photo", "slide.png", picture.toRequestBody("image/png".toMediaType())).build()
        // The expected bytes are taken from the body before it is sent, so they can be compared
        // byte for byte with what the interceptor passed on.
        val written = Buffer().also { body.writeTo(it) }.readByteArray()
        client().newCall(Request.Builder().url("http://127.0.0.1:8765/api/upload").post(body).build()).execute().close()

        assertEquals("Bearer t-1", sent!!.header("Authorization"))
        assertArrayEquals(written, Buffer().also { sent!!.body!!.writeTo(it) }.readByteArray())
    }
}
