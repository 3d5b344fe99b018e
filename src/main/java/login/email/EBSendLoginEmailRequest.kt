package login.email

import com.google.gson.annotations.SerializedName

/**
 * An object to send as the body of a log in email request.
 */
data class EBSendLoginEmailRequest(
        @SerializedName("event_code") val event: String,
        @SerializedName("email") val email: String)
