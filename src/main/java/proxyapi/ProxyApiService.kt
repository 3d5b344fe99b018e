package proxyapi

import com.pritelor.proxy.meeting.DaldeLiaResponse
import com.pritelor.proxy.websurvey.WebSurveysResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query

/** The proxy API's endpoints (see [ProxyApiServiceProvider] for the server). */
interface ProxyApiService {

    /** The signed-in attendee's meetings, one page. */
    @GET("proxy/v1/meetings")
    suspend fun getMeetings(
        @Query("event_token") eventToken: String,
        @Query("client_id") clientId: String,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int
    ): Response<DaldeLiaResponse>

    /** The event's web surveys and whether each is completed. */
    @GET("proxy/v1/events/{eventCode}/surveys")
    suspend fun getSurveys(
        @Path("eventCode") eventCode: String,
        @Header("X-Api-Key") apiKey: String,
        @Header("X-Api-Secret") secret: String
    ): Response<WebSurveysResponse>
}
