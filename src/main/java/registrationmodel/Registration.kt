package registrationmodel

import com.pritelor.core.model.ActionRequest
import profile.ProfileKind

/** The user's sign-up for one object: the object, its registration id and status (null when none). */
data class Registration(val detail: Detail, val id: String? = null, val status: RegistrationStatus? = null) {
    /** The object signed up for and its kind ([ProfileKind.none] when it takes no sign-up). */
    data class Detail(val request: ActionRequest, val kind: ProfileKind)
}

/** Registration statuses the sign-up button tells apart, by the server's names. */
enum class RegistrationStatus(val value: String) {
    Registered("registered"),
    WaitListAvailable("waitlist_available"),
    WaitListed("waitlisted"),
    Mandatory("mandatory"),
    Invited("invited"),
    CannotRegister("cannot_register");

    companion object {
        /** Null for a status the button does not tell apart (declined, cancelled, ...). */
        fun of(value: String?): RegistrationStatus? = values().firstOrNull { it.value.equals(value, ignoreCase = true) }
    }
}

/** The sign-up needs a signed-in user; [registration] is what to sign up for after the login. */
class LoginRequiredException(private val registration: Registration?) : Exception("Login required") {
    fun registration(): Registration? = registration
}

/** The server refused the sign-up; the message says why. */
class RegistrationBlockedException(message: String?) : Exception(message)
