package app.network.interceptors

import android.content.Context
import app.api.BackgroundExecutor
import api.SaveProfileCompat
import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.model.DebugSettings
import com.pritelor.core.user.UserManager
import http.CertificatePinsProvider
import com.pritelor.core.model.ServiceLocator
import okhttp3.Cache
import okhttp3.CertificatePinner
import okhttp3.Dispatcher
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import api.ApiConfig
import java.io.File

/**
 * Entry point for creating properly configured OkHttp clients
 * with all interceptors and configuration needed for the API
 */
object ApiClient {
    /**
     * Builder for OkHttp clients with customized configuration
     */
    class Builder(private val builder: OkHttpClient.Builder = OkHttpClient.Builder()) {
        /**
         * Add authentication support
         */
        fun withUserManager(userManager: UserManager): Builder {
            // Application interceptors run in the order they are added, so the position of this
            // call relative to the other with* calls matters.
            builder.addInterceptor(AccessTokenInterceptor(userManager))
            return this
        }

        /**
         * Add app info headers to requests
         *
         * @param appInfoProvider Provider of app metadata
         * @param debug If true, only send headers to the app's own API hosts
         */
        fun withAppInfo(
            appInfoProvider: AppInfoProvider,
            debug: Boolean = false,
        ): Builder {
            builder.addInterceptor(AppInfoHeadersInterceptor(appInfoProvider, debug))
            return this
        }

        /**
         * Add token refresh capability
         */
        fun withAuthenticator(userManager: UserManager): Builder {
            // A client holds a single authenticator, so a later call replaces this one.
            builder.authenticator(UserTokenAuthenticator(userManager))
            return this
        }

        /**
         * Build the final OkHttpClient with all configurations
         */
        fun build(): OkHttpClient {
            // Every build goes through createOkHttpBuilder, so the background dispatcher is always
            // installed.
            return createOkHttpBuilder().build()
        }

        /**
         * Creates an OkHttpClient.Builder configured with BackgroundExecutor thread pool.
         * Use this when you need to add custom interceptors or configuration.
         */
        fun createOkHttpBuilder(): OkHttpClient.Builder {
            // Mutates and returns the wrapped builder, so later changes made to it affect this
            // Builder too. Each call installs a new Dispatcher.
            return builder.dispatcher(Dispatcher(BackgroundExecutor.getRequestExecutor()))
        }

        /**
         * Configure HTTP caching with default 24MB cache
         */
        fun withHttpCache(context: Context): Builder {
            // Lives under the app's cache directory.
            val cacheDir = File(context.cacheDir, "http_cache/")
            // 24 * 1024 * 1024 = 25,165,824 bytes. The product fits in an Int before it is
            // widened.
            val cacheSize = (24 * 1024 * 1024).toLong() // 24 MiB
            builder.cache(Cache(cacheDir, cacheSize))
            return this
        }

        /**
         * Add default certificate pinning
         */
        fun withDefaultPinning(): Builder {
            // Uses a fresh pin builder, so only provider pins apply.
            return withCertificatePins()
        }

        /**
         * Add all certificate pins
         *
         * @param pinBuilder Optional existing builder to add pins to
         */
        fun withCertificatePins(pinBuilder: CertificatePinner.Builder = CertificatePinner.Builder()): Builder {
            // Skip SSL pinning if disabled in debug settings
            if (!DebugSettings.debugDisableSslPinning) {
                // Each pattern is registered with all of its hashes from the provider.
                val providers = runCatching { ServiceLocator.getInstance().get(CertificatePinsProvider::class) }
                    .getOrDefault(CertificatePinsProvider.Resources)
                providers.getPins().forEach { pin ->
                    pinBuilder.add(pin.getPattern(), *pin.getHashes())
                }
                // Replaces any pinner set earlier. Passing an existing pinBuilder keeps pins that
                // were already added to it.
                builder.certificatePinner(pinBuilder.build())
            }
            return this
        }

        /**
         * Add HTTPS redirection
         */
        fun withHttpsRedirect(): Builder {
            // Interceptors added before this one still see the original http URL.
            builder.addInterceptor(HttpsUpgradeInterceptor())
            return this
        }

        /**
         * Add the default interceptor
         *
         * @param userManager User authentication
         * @param appInfoProvider App metadata for headers
         * @param baseUrl API base URL (defaults to the configured base URL)
         */
        fun withDefaultInterceptors(
            userManager: UserManager,
            appInfoProvider: AppInfoProvider,
            baseUrl: String = ApiConfig.getBaseUrl(),
            saveProfileCompat: SaveProfileCompat = SaveProfileCompat(),
        ): Builder {
            // CarouselTransformer gets its own AccessTokenInterceptor, and this method adds no
            // separate one to the chain. The default base URL and SaveProfileCompat are evaluated
            // on each call.
            builder.addInterceptor(
                CarouselTransformer(
                    userManager,
                    appInfoProvider,
                    AccessTokenInterceptor(userManager),
                    baseUrl,
                    saveProfileCompat,
                ),
            )
            return this
        }
    }

    /**
     * MediaType for JSON content
     */
    @JvmField
    val jsonMediaType: MediaType = "application/json; charset=utf-8".toMediaType()
}
