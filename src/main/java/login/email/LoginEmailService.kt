package login.email

import endpoints.LoginEmailEndpoint
import login.LoginEmailResult
import io.reactivex.Single
import okhttp3.OkHttpClient
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * A service to send an email request to log in a
 * user.
 */
class LoginEmailService
/**
 * Create a service that sends its requests through the given client.
 *
 * @param okHttpClient the http client to use for making requests
 * @param baseUrl  the base url to use for requests.
 */
constructor(
        okHttpClient: OkHttpClient,
        baseUrl: String) : LoginEmailApi {

    // Built once per service, so every sendLoginEmail call shares the same baseUrl and client.
    private val retrofit: Retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()

    /**
     * Send an login email request to the api.
     *
     * @param eventCode The event code to send with the request.
     * @param email The Email to send with the request.
     * @param token The token to send with the request. May be null.
     * @return An observable that emits the result of the send.
     */
    override fun sendLoginEmail(eventCode: String,
                                email: String,
                                token: String?): Single<LoginEmailResult> =
            retrofit.create(LoginEmailEndpoint::class.java)
                    .sendLoginEmail(
                        EBSendLoginEmailRequest(
                        email = email,
                        event = eventCode),
                        token)
                    .map { mapResponse(it) }
                    .onErrorReturn { mapError(it) }

    // The second field is true only for HTTP 429 (Too Many Requests); every other status leaves it
    // false.
    private fun mapResponse(response: Response<Void>): LoginEmailResult =
            LoginEmailResult(
                    response.isSuccessful(),
                    response.code() == 429) //too many requests

    // Every Throwable becomes the same LoginEmailResult(false), so callers cannot tell one failure
    // cause from another.
    private fun mapError(it: Throwable): LoginEmailResult =
            LoginEmailResult(false)

}
