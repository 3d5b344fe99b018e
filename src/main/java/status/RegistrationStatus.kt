package status

/** The status of a registration as the server names it. */
data class RegistrationStatus(val value: String)
