/*
 * Rewrites plain http request URLs to https while keeping the rest of the URL and request, and
 * forwards every other request untouched.
 */
package app.network.interceptors

import okhttp3.Interceptor
import okhttp3.Response

internal class HttpsUpgradeInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        val upgraded =
            if (original.url.scheme == "http") {
                val httpsUrl = original.url.newBuilder().scheme("https").build()
                original.newBuilder().url(httpsUrl).build()
            } else {
                original
            }
        return chain.proceed(upgraded)
    }
}
