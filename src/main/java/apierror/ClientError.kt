package apierror

import java.io.IOException

/** A request to an API could not be made or its reply not read (no connection, timeout, bad reply). */
class ClientError(message: String, cause: Throwable? = null) : IOException(message, cause)
