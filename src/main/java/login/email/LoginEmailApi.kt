package login.email

import login.LoginEmailResult
import io.reactivex.Single

/**
 * The token travels as its own argument to the endpoint, outside the EBSendLoginEmailRequest body.
 */
interface LoginEmailApi {
    /**
     * Send an login email request to the api.
     *
     * @param eventCode The event code to send with the request.
     * @param email The Email to send with the request.
     * @param token The token to send with the request. May be null.
     * @return An observable that emits the result of the send.
     */
    fun sendLoginEmail(eventCode: String,
                       email: String,
                       token: String?): Single<LoginEmailResult>

}
