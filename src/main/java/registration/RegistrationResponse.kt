package registration

/** The user's answer to a registration offer: the registration it answers and the answer given. */
data class RegistrationResponse(val registrationId: String, val response: String)
