/*
 * Fetches the discover screens for the current app and turns the response into a DiscoverResult.
 * fetch reads the app id and keys from AppInfoProvider and calls DiscoverService through a
 * Retrofit instance that is built on the first fetch and then reused. On success, each screen is
 * mapped down through mapScreen, mapContainer, mapAction and mapImage. An error status goes
 * through parseError, which reads the error body with Moshi, and anything thrown is caught at the
 * end of fetch.
 */
package discover.remote

import app.network.interceptors.ApiClient
import com.pritelor.core.model.AppInfoProvider
import com.pritelor.library.feature.discover.data.remote.api.DiscoverApiAction
import com.pritelor.library.feature.discover.data.remote.api.DiscoverApiContainer
import com.pritelor.library.feature.discover.data.remote.api.DiscoverApiError
import com.pritelor.library.feature.discover.data.remote.api.DiscoverApiImage
import com.pritelor.library.feature.discover.data.remote.api.DiscoverApiScreen
import com.squareup.moshi.Moshi
import discover.model.DiscoverAction
import discover.model.DiscoverContainer
import discover.model.DiscoverImage
import discover.model.DiscoverScreen
import discoverapi.DiscoverService
import discover.DiscoverResult
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import welcome.config.ConfigSource

/**
 * Loads discover screens from the remote service and maps them into domain models. Every outcome,
 * including failures, comes back as a DiscoverResult instead of an exception.
 *
 * Endpoint (base URL from ConfigSource.getServiceBaseUrl(), i.e. CONFIG_discover_screen_service_base_url):
 * `GET discover/screens?app_id=<appId>&server_key=<serverKey>&app_key=<appKey>` (no body; app-info
 * headers from ApiClient). 200 answers `{"screens": [{"id", "name", "containers": [{"id", "type",
 * "sortOrder", "title", "subtitle", "bgColor", "maxVisibleCount", "objectType", "objectSubtype",
 * "detailsDisplayType", "source", "timeframe", "action": {"title", "link"}, "image": {"url", "width",
 * "height"}}]}]}`; any other status may carry `{"message", "title", "code", "details"}`.
 */
class DefaultDiscoverRemoteDataSource(
    private val config: ConfigSource,
    private val appInfoProvider: AppInfoProvider,
    private val okHttpClientBuilder: OkHttpClient.Builder = ApiClient.Builder()
        .withAppInfo(appInfoProvider)
        .withDefaultPinning()
        .createOkHttpBuilder()
) : DiscoverRemoteDataSource {
    /**
     * Built from the injected builder on first access, after which every fetch shares this one
     * client.
     */
    private val okHttpClient: OkHttpClient by lazy {
        okHttpClientBuilder.build()
    }

    /**
     * The base URL is read from config only on first use, so a later change to it does not reach
     * an instance that already exists.
     */
    private val retrofit: Retrofit by lazy {
        Retrofit.Builder().client(okHttpClient)
            .baseUrl(config.getServiceBaseUrl())
            .addConverterFactory(MoshiConverterFactory.create())
            .build()
    }

    override suspend fun fetch(): DiscoverResult {
        val appInfo = appInfoProvider.createAppInfo()
        val serverKey = appInfo.serverKey
        val appId = appInfo.appId
        val appKey = appInfo.appKey

        // Without an app id and key there is nothing to request.
        if (appId.isNullOrEmpty() || appKey.isNullOrEmpty()) {
            return DiscoverResult.Empty
        }

        return try {
            // A new service proxy is created from the shared Retrofit instance on every call.
            // Anything thrown here or in the mapping below lands in the catch branch.
            val resp = retrofit.create(DiscoverService::class.java).fetchScreens(appId, serverKey, appKey)
            if (resp.isSuccessful) {
                val body = resp.body()
                // A successful response with no body, or with a null screens list, still gives
                // Success with an empty list rather than an error.
                val screens = body?.screens?.map(::mapScreen) ?: emptyList()
                DiscoverResult.Success(screens = screens)
            } else {
                // An error status with no error body gives a default Error(). parseError runs
                // inside the try, so an error body that Moshi cannot parse ends in the catch
                // branch.
                val err = resp.errorBody()?.let(::parseError)
                err ?: DiscoverResult.Error()
            }
        } catch (e: Exception) {
            DiscoverResult.Error(message = "An unexpected error occurred", throwable = e)
        }
    }

    private fun parseError(body: ResponseBody): DiscoverResult.Error {
        val adapter = Moshi.Builder().build().adapter(DiscoverApiError::class.java)
        // string() reads the whole body and consumes it, so it can be read only once. fromJson
        // returns null for a JSON null literal, which leads to the fallback branch.
        val error = adapter.fromJson(body.string())
        return if (error != null) {
            DiscoverResult.Error(
                message = error.message,
                title = error.title,
                code = error.code,
                details = error.details
            )
        } else {
            DiscoverResult.Error(message = "An unexpected error occurred")
        }
    }

    /**
     * A null containers list becomes an empty one, so a mapped screen never holds null containers.
     */
    private fun mapScreen(screen: DiscoverApiScreen): DiscoverScreen {
        return DiscoverScreen(
            id = screen.id,
            name = screen.name,
            containers = screen.containers?.map(::mapContainer) ?: emptyList()
        )
    }

    /**
     * Copies each field one to one. Action and image stay null when absent and are mapped
     * otherwise.
     */
    private fun mapContainer(container: DiscoverApiContainer): DiscoverContainer {
        return DiscoverContainer(
            id = container.id,
            type = container.type,
            sortOrder = container.sortOrder,
            title = container.title,
            subtitle = container.subtitle,
            bgColor = container.bgColor,
            maxVisibleCount = container.maxVisibleCount,
            objectType = container.objectType,
            objectSubtype = container.objectSubtype,
            detailsDisplayType = container.detailsDisplayType,
            source = container.source,
            timeframe = container.timeframe,
            action = container.action?.let(::mapAction),
            image = container.image?.let(::mapImage)
        )
    }

    private fun mapAction(action: DiscoverApiAction): DiscoverAction {
        return DiscoverAction(
            title = action.title,
            link = action.link
        )
    }

    private fun mapImage(image: DiscoverApiImage): DiscoverImage {
        return DiscoverImage(
            url = image.url,
            width = image.width,
            height = image.height
        )
    }
}
