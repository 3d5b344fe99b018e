/*
 * Adds the app metadata headers from AppInfoHeaderProvider to outgoing requests, with header()
 * replacing any value already set under the same key.
 */
package app.network.interceptors

import com.pritelor.core.model.AppInfoProvider
import http.AppInfoHeaderProvider
import okhttp3.Interceptor
import okhttp3.Response

class AppInfoHeadersInterceptor(
    appInfoProvider: AppInfoProvider,
    private val debug: Boolean = false,
) : Interceptor {
    private val headerProvider = AppInfoHeaderProvider(appInfoProvider)

    override fun intercept(chain: Interceptor.Chain): Response {
        val host = chain.request().url.host
        // When debug is false every host gets the headers. When it is true, only hosts containing
        // one of the two listed fragments get them, and all other requests proceed unchanged.
        if (!debug || host.contains("vendor.example") || host.contains("vndr.example")) {
            val builder = chain.request().newBuilder()
            headerProvider.headers().forEach { (key, value) ->
                builder.header(key, value)
            }
            return chain.proceed(builder.build())
        }
        return chain.proceed(chain.request())
    }
}
