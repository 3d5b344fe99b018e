package remote

/** The status of one session as the server reports it. */
data class SessionStatusRecord(val id: String, val status: String)
