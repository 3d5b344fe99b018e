package app.proxy

import api.ApiConfig
import app.errors.ProxyApiException
import app.http.HttpErrorException
import app.http.MissingClusterGroupException
import app.res2.ConfigReader
import com.pritelor.core.model.AppInfo
import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.model.ServiceLocator
import com.pritelor.core.user.UserSession
import com.pritelor.proxy.favs.data.request.ProxyFavsRequestBody
import com.pritelor.proxy.favs.data.response.ProxyFavsResponse
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Converter
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * The proxy service of the proxy product, which keeps the user's favourites.
 *
 * - `POST {endpoint}` (`CONFIG_proxy_favorites_endpoint`, default `{ApiConfig.getBaseUrl()}/proxy/favorites`),
 *   header `Authorization: Bearer {user token}`, body
 *   `{"app_pid": string|null, "hive": string, "favs": [item]}` -> 200
 *   `{"error": string|null, "code": int|null, "items": [item]}` (code missing or 0: success), where
 *   item = `{"original_serial": string, "date": string, "short_type": string,
 *   "details_display_type": string|null, "active": string, "deleted": int|null}`.
 *   Any other status becomes an [HttpErrorException] carrying the reply's text.
 */
open class ProxyApiServiceProvider(
    private val client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .addInterceptor { chain ->
            val request = chain.request()
            val response = chain.proceed(request)
            if (!response.isSuccessful) {
                val text = response.body?.string()
                response.close()
                throw HttpErrorException(request.url, request.method, response.code, text)
            }
            response
        }
        .build()
) {

    open val proxyApi: ProxyApi by lazy {
        Retrofit.Builder()
            .baseUrl(ApiConfig.getBaseUrl() + "/")
            .client(client)
            .addConverterFactory(JsonConverters)
            .build()
            .create(ProxyApi::class.java)
    }

    /** Where and as whom the proxy is called; each value is read when asked. */
    open val config: Config get() = Config()

    interface ProxyApi {
        @POST
        suspend fun postFavorites(
            @Url endpoint: String,
            @Header("Authorization") authorization: String,
            @Body body: ProxyFavsRequestBody
        ): Response<ProxyFavsResponse>
    }

    open class Config {
        open val endpoint: String
            get() = ConfigReader.getStringValue("CONFIG_proxy_favorites_endpoint", ApiConfig.getBaseUrl() + "/proxy/favorites")

        open val authorization: String
            get() = "Bearer " + UserSession.getCurrent()?.getToken().orEmpty()

        /** The app's profile at the event. */
        open val appPid: String?
            get() = appInfo().profileId

        /** The event's cluster group; the proxy can't be called without one. */
        open val hive: String
            get() = appInfo().clusterGroup?.takeIf { it.isNotEmpty() } ?: throw MissingClusterGroupException()

        private fun appInfo(): AppInfo =
            ServiceLocator.getInstance().get(AppInfoProvider::class.java).createAppInfo()
    }

    /** JSON bodies of the proxy calls, through org.json. */
    private object JsonConverters : Converter.Factory() {
        private val JSON = "application/json; charset=utf-8".toMediaType()

        override fun requestBodyConverter(
            type: Type,
            parameterAnnotations: Array<out Annotation>,
            methodAnnotations: Array<out Annotation>,
            retrofit: Retrofit
        ): Converter<*, RequestBody>? =
            if (type == ProxyFavsRequestBody::class.java) {
                Converter<ProxyFavsRequestBody, RequestBody> { it.toJson().toString().toRequestBody(JSON) }
            } else null

        override fun responseBodyConverter(
            type: Type,
            annotations: Array<out Annotation>,
            retrofit: Retrofit
        ): Converter<ResponseBody, *>? =
            if (type == ProxyFavsResponse::class.java) {
                Converter<ResponseBody, ProxyFavsResponse> { body ->
                    try {
                        ProxyFavsResponse.fromJson(JSONObject(body.string()))
                    } catch (e: JSONException) {
                        throw ProxyApiException(e.message, e)
                    }
                }
            } else null
    }
}
