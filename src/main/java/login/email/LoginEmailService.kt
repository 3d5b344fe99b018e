package login.email

import endpoints.LoginEmailEndpoint
import login.LoginEmailResult
import py.t_2
import py.u_2
import qy.h_2
import ry.a_2
import wx.z_2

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
        okHttpClient: z_2,
        baseUrl: String) : LoginEmailApi {

    // Built once per service, so every sendLoginEmail call shares the same baseUrl and client.
    private val retrofit: u_2 = u_2.b_2()
            .c(baseUrl)
            .g(okHttpClient)
            .b(a_2.f())
            .a(h_2.d())
            .e()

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
                                token: String?): lv.z_2<LoginEmailResult> =
            retrofit.b(LoginEmailEndpoint::class.java)
                    .sendLoginEmail(
                        EBSendLoginEmailRequest(
                        email = email,
                        event = eventCode),
                        token)
                    .i { mapResponse(it) }
                    .l { mapError(it) }

    // The second field is true only for HTTP 429 (Too Many Requests); every other status leaves it
    // false.
    private fun mapResponse(response: t_2<Void>): LoginEmailResult =
            LoginEmailResult(
                    response.f(),
                    response.b() == 429) //too many requests

    // Every Throwable becomes the same LoginEmailResult(false), so callers cannot tell one failure
    // cause from another.
    private fun mapError(it: Throwable): LoginEmailResult =
            LoginEmailResult(false)

}
