package apierror

import java.io.IOException

/** An API answered with a server error (HTTP 5xx). */
class ServerError(val code: Int, message: String) : IOException(message)
