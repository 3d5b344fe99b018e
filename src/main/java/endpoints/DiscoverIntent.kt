package endpoints

import api.ApiConfig

/**
 * A named endpoint of the event server for [app.api.TokenApiRequest]: its path under the API's base
 * URL, whether its URL is signed ([isSecure]) and whether it needs the user's token.
 */
class DiscoverIntent(private val path: String, private val secure: Boolean, private val needsAuthToken: Boolean) {

    fun getUrl(): String = getBaseUrl() + path

    fun isSecure(): Boolean = secure

    fun needsAuthToken(): Boolean = needsAuthToken

    companion object {
        @JvmStatic
        fun getBaseUrl(): String = ApiConfig.getBaseUrl()
    }
}
