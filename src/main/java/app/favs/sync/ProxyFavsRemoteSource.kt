/*
 * Sends a list of favorites to the proxy endpoint and always returns a response object for the two
 * failure cases it handles. It first refreshes favorites when the account manager supports that,
 * then posts the items with the endpoint, authorization, app id and hive taken from the provider's
 * config.
 */
package app.favs.sync

import app.api.AccountManager
import app.auth.FavoritesAccountManager
import app.errors.ProxyApiException
import app.proxy.ProxyApiServiceProvider
import com.pritelor.proxy.favs.data.ProxyFavsItem
import com.pritelor.proxy.favs.data.request.ProxyFavsRequestBody
import com.pritelor.proxy.favs.data.response.ProxyFavsResponse
import java.net.HttpURLConnection.HTTP_BAD_REQUEST

open class ProxyFavsRemoteSource(
    val proxyApiServiceProvider: ProxyApiServiceProvider = ProxyApiServiceProvider()
) : ProxyFavsSource {

    /**
     * A missing body or a ProxyApiException both become a code 400 response with no items. Other
     * exceptions, such as the HTTP and cluster-group errors the caller catches, propagate.
     */
    override suspend fun fetchFavorites(itemList: List<ProxyFavsItem>): ProxyFavsResponse {
        AccountManager.getInstance().apply {
            if (this is FavoritesAccountManager) {
                this.refreshFavorites()
            }
        }

        val api = proxyApiServiceProvider.proxyApi
        val builder = proxyApiServiceProvider.config

        return try {
            val endpoint = builder.endpoint
            val authorization = builder.authorization
            // The items are sent exactly as given, with no filtering or copying here.
            val body = ProxyFavsRequestBody(
                appPid = builder.appPid,
                hive = builder.hive,
                favs = itemList
            )

            api.postFavorites(endpoint, authorization, body).body()
                ?: ProxyFavsResponse(
                    error = "Missing response body.",
                    items = listOf(),
                    code = HTTP_BAD_REQUEST
                )
        } catch (e: ProxyApiException) {
            ProxyFavsResponse(
                error = "Unexpected response format ${e.message}",
                items = listOf(),
                code = HTTP_BAD_REQUEST
            )
        }
    }
}
