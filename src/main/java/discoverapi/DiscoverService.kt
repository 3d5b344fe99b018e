package discoverapi

import com.pritelor.library.feature.discover.data.remote.api.DiscoverApiResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Discover screen service (base URL: CONFIG_discover_screen_service_base_url).
 *
 * GET discover/screens?app_id=<appId>&server_key=<serverKey>&app_key=<appKey>
 *  - 200: {"screens": [{"id", "name", "containers": [{"id", "type", "sortOrder", "title", "subtitle",
 *    "bgColor", "maxVisibleCount", "objectType", "objectSubtype", "detailsDisplayType", "source",
 *    "timeframe", "action": {"title", "link"}, "image": {"url", "width", "height"}}]}]}
 *  - error: {"message", "title", "code", "details"}
 */
interface DiscoverService {

    @GET("discover/screens")
    suspend fun fetchScreens(
        @Query("app_id") appId: String,
        @Query("server_key") serverKey: String?,
        @Query("app_key") appKey: String
    ): Response<DiscoverApiResponse>
}
