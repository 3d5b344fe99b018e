package endpoints

import io.reactivex.Single
import login.email.EBSendLoginEmailRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/** The login server's call that e-mails a magic login link; the captcha token goes as a header. */
interface LoginEmailEndpoint {

    @POST("api/login/email")
    fun sendLoginEmail(@Body request: EBSendLoginEmailRequest, @Header("X-Captcha-Token") token: String?): Single<Response<Void>>
}
