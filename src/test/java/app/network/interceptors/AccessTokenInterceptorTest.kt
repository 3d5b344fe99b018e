package app.network.interceptors

import android.content.Context
import com.pritelor.core.user.UserManager
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AccessTokenInterceptorTest {

    @Test
    fun aPutKeepsItsMethodAndCarriesTheUsersToken() {
        val context = RuntimeEnvironment.getApplication()
        context.getSharedPreferences("account", Context.MODE_PRIVATE).edit().putString("token", "t-1").commit()
        var sent: Request? = null
        val answer = Interceptor { chain ->
            sent = chain.request()
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body("".toResponseBody()).build()
        }
        val client = OkHttpClient.Builder().addInterceptor(AccessTokenInterceptor(UserManager(context))).addInterceptor(answer).build()
        val body = """{"token": "", "optedIn": true}""".toRequestBody("application/json".toMediaType())
        client.newCall(Request.Builder().url("http://127.0.0.1:8765/api/account/opt-in").put(body).build()).execute().close()

        assertEquals("PUT", sent!!.method)
        assertEquals("Bearer t-1", sent!!.header("Authorization"))
        assertEquals("""{"token":"t-1","optedIn":true}""", Buffer().also { sent!!.body!!.writeTo(it) }.readUtf8())
    }
}
