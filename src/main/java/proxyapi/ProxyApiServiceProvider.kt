package proxyapi

import app.R
import app.profile.ExternalSession
import app.res2.ConfigReader
import apierror.ClientError
import apierror.ServerError
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Client of the proxy API (meetings and web surveys of the proxy product).
 *
 * Server: `CONFIG_proxy_api_base_url`, by default the event server stand-in
 * (string `proxy_api_base_url`, http://127.0.0.1:8765/). Endpoints:
 * - `GET proxy/v1/meetings?event_token=&client_id=&limit=&offset=`: the attendee's meetings,
 *   `{"data": {"meetings": [{"id", "external_id", "start_time", "end_time", "subject", "description",
 *   "status", "location": {"name"}, "resource": {person}, "participants": [{"name", "title", "company"}],
 *   "extensions": [{"eventbase_extension_id", "attribute_id", "attribute_key", "attribute_type", "value"}]}]}}`;
 *   errors `{"code", "message"}`.
 * - `GET proxy/v1/events/{eventCode}/surveys` with headers `X-Api-Key`, `X-Api-Secret`
 *   (`CONFIG_proxy_api_key`, `CONFIG_proxy_api_secret`): the event's web surveys,
 *   `{"data": {"surveys": [{"id", "status", "url"}]}}`; status "completed" once answered.
 *
 * A request that can't be made or read fails with [ClientError], a 5xx reply with [ServerError].
 */
open class ProxyApiServiceProvider {

    private val service: ProxyApiService by lazy { createService(getConfig().baseUrl) }

    open fun getConfig(): ProxyConfig = ProxyConfig(
        baseUrl = ConfigReader.getStringWithResDefault("CONFIG_proxy_api_base_url", R.string.proxy_api_base_url),
        apiKey = ConfigReader.getString("CONFIG_proxy_api_key", ""),
        secret = ConfigReader.getString("CONFIG_proxy_api_secret", "")
    )

    /** The signed-in attendee (external session of the proxy login) and the first page of results. */
    open fun activeAccount(): ProxyAccount {
        val session = ExternalSession()
        return ProxyAccount(
            eventToken = session.rsvpToken,
            clientId = session.profileEmail,
            limit = PAGE_SIZE,
            offset = 0
        )
    }

    /** True when the API has a server and the attendee a token for it. */
    open fun isConfigured(): Boolean =
        getConfig().baseUrl.isNotBlank() && activeAccount().eventToken.isNotBlank()

    open fun getApiService(): ProxyApiService = service

    fun apiService(): ProxyApiService = getApiService()

    open fun errorParser(): ProxyErrorParser = ProxyErrorParser()

    protected open fun createService(baseUrl: String): ProxyApiService {
        val client = OkHttpClient.Builder()
            .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .addInterceptor { chain ->
                val response = try {
                    chain.proceed(chain.request())
                } catch (e: IOException) {
                    throw ClientError("Proxy API request failed: ${chain.request().url}", e)
                }
                if (response.code >= 500) {
                    response.close()
                    throw ServerError(response.code, "Proxy API server error ${response.code}")
                }
                response
            }
            .build()
        return Retrofit.Builder()
            .baseUrl(if (baseUrl.endsWith("/")) baseUrl else "$baseUrl/")
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ProxyApiService::class.java)
    }

    companion object {
        private const val PAGE_SIZE = 500
        private const val TIMEOUT_SECONDS = 30L
    }
}
