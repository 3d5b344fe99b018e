package login

/** The outcome of a login e-mail request: sent or not, and whether it was refused as one too many. */
data class LoginEmailResult(val success: Boolean, val tooManyRequests: Boolean = false)
