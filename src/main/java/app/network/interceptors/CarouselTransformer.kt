package app.network.interceptors

import api.SaveProfileCompat
import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.user.UserManager
import http.AppInfoHeaderProvider
import okhttp3.Interceptor
import okhttp3.Response

/**
 * The default interceptor of the app's API: a request to the API's base URL gets the app-info
 * headers and the user's token (through [accessTokenInterceptor]), and its reply goes through
 * [saveProfileCompat]. Requests to other hosts pass unchanged.
 */
class CarouselTransformer(
    private val userManager: UserManager,
    appInfoProvider: AppInfoProvider,
    private val accessTokenInterceptor: AccessTokenInterceptor,
    private val baseUrl: String,
    private val saveProfileCompat: SaveProfileCompat,
) : Interceptor {
    private val headerProvider = AppInfoHeaderProvider(appInfoProvider)

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (baseUrl.isEmpty() || !request.url.toString().startsWith(baseUrl)) {
            return chain.proceed(request)
        }
        val builder = request.newBuilder()
        headerProvider.headers().forEach { (key, value) -> builder.header(key, value) }
        val withHeaders = builder.build()
        val response = accessTokenInterceptor.intercept(object : Interceptor.Chain by chain {
            override fun request() = withHeaders
        })
        return saveProfileCompat.handle(response)
    }
}
